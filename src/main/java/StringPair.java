/**
 * A name and a value, as pulldown options and exam answers hold them.
 */
class StringPair {
	public String name;
	public String value;

	public StringPair(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
