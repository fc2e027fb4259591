/**
 * The string library under the name most of the program uses: every method is MStringTools'.
 */
class StringTools extends MStringTools {
}
