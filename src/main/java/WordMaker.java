import java.util.Random;

/**
 * Makes up pronounceable place names from alternating consonant and vowel sounds.
 */
class WordMaker {
	static Random random = new Random();

	static final String[] consonants = {"b", "c", "d", "f", "g", "h", "j", "k", "l", "m", "n", "p",
		"r", "s", "t", "v", "w", "z", "br", "ch", "cr", "dr", "gr", "kr", "sh", "st", "th", "tr"};
	static final String[] vowels = {"a", "e", "i", "o", "u", "a", "e", "o", "ae", "ai", "ea", "ia", "ou"};
	static final String[] endings = {"", "", "", "n", "r", "s", "x", "th", "l", "m"};

	/**
	 * Returns a made-up name of two to four syllables, in lower case.
	 */
	public String randomPlaceName() {
		String name = "";
		int syllables = 2 + random.nextInt(3);
		for (int i = 0; i < syllables; i++) {
			if (i > 0 || random.nextBoolean()) {
				name += consonants[random.nextInt(consonants.length)];
			}
			name += vowels[random.nextInt(vowels.length)];
		}
		name += endings[random.nextInt(endings.length)];
		return name;
	}

	/**
	 * Returns the word with its first letter in upper case.
	 */
	public static String capitalized(String word) {
		return word.substring(0, 1).toUpperCase() + word.substring(1);
	}
}
