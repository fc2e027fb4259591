/**
 * Holds an image's identifier, file name and x, y position as plain fields.
 */
class JCImageElement
{
    String nameID;
    String filename;
    int x, y;

    public JCImageElement(String nameID, String filename, int x, int y)
    {
        this.nameID = nameID;
        this.filename = filename;
        this.x = x;
        this.y = y;
    }
}
