import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

//-----------------------------------------------------------------------------
/**
* This is a library of String methods, to assist in String processing.
*/
//-----------------------------------------------------------------------------		
	public class MStringTools {

		/**
		 * Sample output: 0 prints "0.00", 0.10009 prints "0.10", 0.9999 rounds up to "1.00", and
		 * 123411 prints "123411.00".
		 */
		public static void main(String []args) {
				System.out.println(floatToTwoDecimalString((float)1.425));
				System.out.println(floatToTwoDecimalString(0));
				System.out.println(floatToTwoDecimalString((float)0.10009));
				System.out.println(floatToTwoDecimalString((float)0.9999));
				System.out.println(floatToTwoDecimalString(123411));
		}

//-----------------------------------------------------------------------------
// Determine whether the version of Java is greater than minVersion
//-----------------------------------------------------------------------------
	public static boolean javaVersionExceeds( float minVersion ) {
		String version = System.getProperty("java.version");
		// Only the first three characters are parsed, so "1.8.0_202" gives 1.8 and "17.0.2" gives
		// "17.", which parses as 17.0. If those three characters are not a number, parseFloat
		// throws NumberFormatException.
		if ( Float.parseFloat( 
			version.substring(0,Math.min(3,version.length())) ) > minVersion ) 
				 return true;
		else
			return false;
		}		

//-----------------------------------------------------------------------------
//  Convert vector to string array
//-----------------------------------------------------------------------------
			
	public static String[] vectorToStringArray(Vector vector) {
		String []array = new String[ vector.size() ];
				// Every element must be a String, or the cast throws ClassCastException.
				for ( int n = 0; n < vector.size(); n++ )
					array[ n ] = (String)vector.elementAt(n);
		return array;
		}

//-----------------------------------------------------------------------------
/**
* Create a vector of the a string S broken into pieces, where each piece
* exists between the separator. Like a reverse-join.  If separator is null or zero length,
* then returns a vector with 1 element that is just the string passed.
* If s is null, then return null (not just an empty vector).
* This splits strings without regard for case (upper or lower case).
*/
//-----------------------------------------------------------------------------
			
	public static Vector breakStringIntoWordsSeparatedByStringCaseInsensitive	
																			(String s, String separator) {
				// This check comes before the null check on s. An empty or null separator
				// therefore returns a one-element vector even when s is null.
				if ( (separator == null) || (separator.length() == 0) ) {
					Vector result = new Vector( 1 );
					result.add( s );
					return result;
					}
				if ( s == null ) return null;
				
				if (javaVersionExceeds(1.4f)) {
					// The (?i) flag makes the match case-insensitive, and the per-character
					// escaping makes regex metacharacters in the separator literal. String.split
					// drops trailing empty pieces but keeps leading ones: ",a,," split on ","
					// gives ["", "a"].
					String []split = s.split( "(?i)" + 
						MStringTools.convertRegularExpressionToString(separator));
					Vector result = new Vector(split.length);
					for ( int n = 0; n < split.length; n++ ) {
						result.add( split[ n ] );
						}
					return result;
				} else {
					//Backward compatible.
					Vector v = new Vector();
					int separatorLength = separator.length();
					int lastPosition = 0;
					for (int i=0; i<=(s.length()-separatorLength); i++) {
							if (s.regionMatches( true, i, separator, 0, separatorLength ) ) {
								v.add( s.substring(lastPosition,i) );
								lastPosition = i+separatorLength;
								// Jump past the matched separator so that overlapping matches are
								// not counted. For example, "aaa" split on "aa" gives ["", "a"].
								i += separatorLength-1;
								}
						}
					// The tail after the last separator is always added, so k separators give k+1
					// pieces, empty ones included.
					v.add(s.substring(lastPosition,s.length()));
					return v;
				}
			}

//-----------------------------------------------------------------------------
	public static String convertRegularExpressionToString(String s) {
		String out = "";	
		for ( int n = 0; n < s.length(); n++ ) {
				String c = s.substring(n, n+1 );
				if ("\\^[]&".indexOf(c) != -1) c = "\\" + c; // special even inside brackets
				// Each character becomes its own one-character class, so it matches literally. A
				// "-" needs no escape, because a range needs two ends. For example, "a.b" becomes
				// "[a][.][b]".
				out += "[" + c + "]";
			}
			return out;
		}

//-----------------------------------------------------------------------------
/**
* Create a vector of the a string S broken into pieces, where each piece
* exists between the separator. Like a reverse-join.
* Trims the resulting words.
*/
//-----------------------------------------------------------------------------
				
	public static Vector breakStringIntoWordsWithTrimming(String s, String separator) {
			// On this path s and separator must be non-null, and the split is case-sensitive. The
			// null checks below apply only to the other branch.
			if (javaVersionExceeds(1.4f)) { 
					String []split = s.split( convertRegularExpressionToString(separator) );
					Vector result = new Vector( split.length );
					for ( int n = 0; n < split.length; n++ ) {
						result.add( split[ n ].trim() );
						}
					return result;
				} else {
			Vector v = new Vector();
			
			if (s == null) return null;

			if (separator == null) {
				v.add(s);
				return v;
				}
			
			int separatorLength = separator.length();
			int lastPosition = 0;
			for (int i=0; i<=(s.length()-separatorLength); i++) {
					if (s.regionMatches( true, i, separator, 0, separatorLength ) ) {
						v.add( s.substring(lastPosition,i).trim() );
						lastPosition = i+separatorLength;
						}
				}
			v.add(s.substring(lastPosition,s.length()));
			return v;
				}
		}

//-----------------------------------------------------------------------------
/**
* Return the given string S with all occurrences of oldString (case-insensitive) replaced by
* newString.  If oldString is null, then return s.
* If s is null, return null.
*/
//-----------------------------------------------------------------------------
	public static String stringReplaceCaseInsensitive(String s, String oldString, String newString) {
		if (s == null) return null;
		if (oldString == null) return s;		
		if (javaVersionExceeds(1.4f)) {
				// quoteReplacement makes "$" and "\" in newString literal text rather than group
				// references.
				return s.replaceAll("(?i)" +convertRegularExpressionToString(oldString), java.util.regex.Matcher.quoteReplacement(newString));
			}
		else {
				Vector stringVector;
				String outputString;
				
				stringVector = MStringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(s,oldString);
				
				outputString = "";
				
				for ( int n = 0; n < stringVector.size(); n++ ) {
					outputString += (String)stringVector.elementAt(n);
					if ( n < (stringVector.size() -1) ) outputString += newString;
					}
				return outputString;
					}
	}
		
//-----------------------------------------------------------------------------
/**
* Return the given string S with all occurrences of oldString replaced by
* newString.  Case sensitive so oldString Foo only matches Foo, not foo.
* If oldString is null, then return s.
* If s is null, return null.
*/
//-----------------------------------------------------------------------------
	public static String stringReplaceCaseSensitive(String s, String oldString, String newString) {
		if (s == null) return null;
		if (oldString == null) return s;
			if (javaVersionExceeds(1.4f)) {
				// This uses the same literal matching as the case-insensitive version, without the
				// (?i) flag.
				return s.replaceAll(MStringTools.convertRegularExpressionToString(oldString), java.util.regex.Matcher.quoteReplacement(newString));
			}
			else {
					Vector stringVector;
					String outputString;

					stringVector = MStringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(s,oldString);

					outputString = "";

					for ( int n = 0; n < stringVector.size(); n++ ) {
						outputString += (String)stringVector.elementAt(n);
						if ( n < (stringVector.size() -1) ) outputString += newString;
						}
					return outputString;
				}
			}
		
//-----------------------------------------------------------------------------
/**
* Return a vector of messages delimited by c1 and c2.  Example: s="asdfasdf(hello)sdf(bye)"
* then return a vector of "hello" and "bye".
*/
//-----------------------------------------------------------------------------
	public static Vector messagesBetweenCharacters(String s, char c1, char c2) {
		Vector v = new Vector();
		boolean insideStringFlag = false;
		String buffer = "";
		for (char c : s.toCharArray()) {
				// A second c1 before c2 does not clear the buffer, so "(a(b)" yields "ab". A
				// message never closed by c2 is dropped, and a c2 with no open c1 is ignored. If
				// c1 equals c2, this branch always wins and nothing is collected.
				if (c==c1) { insideStringFlag = true; }
				else if (c==c2) {
					if (insideStringFlag) {
						v.add(new String(buffer));
						buffer = "";
						insideStringFlag = false;
						}
					}
				else if (insideStringFlag) {
					buffer += c;
					}
			}
		return v;
	}

//-----------------------------------------------------------------------------
/**
* Get the message preceeding the character.
*/
//-----------------------------------------------------------------------------
	public static String messagePreceedingCharacter(String s, char c) {
		char []sChars = s.toCharArray();
		int n;
		for (n=0; n<sChars.length; n++) {
				if (sChars[n]==c) {
					break;
					}
			}
		// If c never occurs, n ends at the length and the whole string comes back.
		return s.substring(0,n);
	}

//-----------------------------------------------------------------------------
/**
* Return the given string S with all occurrences of character c replaced c2.
*/
//-----------------------------------------------------------------------------
	public static String characterReplace(String s, char c1, char c2) {
		return s.replace(c1,c2);
	}

//-----------------------------------------------------------------------------
/**
* Return the given string S with all occurrences of character C removed.
*/
//-----------------------------------------------------------------------------
	public static String characterRemove(String s, char c) {
		// Byte positions line up with character positions only while each character encodes to a
		// single byte in the default charset. The cut to s.length()-numberofRemoves relies on
		// that.
		byte []sBytes = s.getBytes();
		int numberofRemoves = 0;
		for (int n=0; n<sBytes.length-numberofRemoves; n++) {
				if (sBytes[n]==c) {
					// Shift the rest one place left and step n back, so the byte moved into n is
					// tested too. The loop bound shrinks because the tail now holds stale copies.
					// For example, "abba" without 'b' leaves the bytes "aaaa", which are then cut
					// to "aa".
					for (int o=n; o<sBytes.length-1; o++) { sBytes[o] = sBytes[o+1]; }
					numberofRemoves++;
					n--;
					}
			}
			
			//return a new String without the leftover bytes at the end.
		String toRet = new String(sBytes);
		toRet = toRet.substring(0,s.length()-numberofRemoves);
		return toRet;
	}

//-----------------------------------------------------------------------------
/**
* Return the given string S with double c characters condensed to one
* character.  This only works on c chars that immediately precede another 
* c character.
*/
//-----------------------------------------------------------------------------
	public static String removeRepeatedCharacters(String s, char c) {
		// A string shorter than two characters cannot hold a repeat.
		if (s.length() < 2) return s;
		int numberofRemoves = 0;
		byte []sBytes = s.getBytes();
		for (int n=1; n<sBytes.length-numberofRemoves; n++) {
				byte thisByte = sBytes[n];
				if (thisByte==c) {
					// Only a c directly after another c is removed. So "a,,,b" with ',' gives
					// "a,b", while ",a," stays as it is.
					if (thisByte==sBytes[n-1]) {
						for (int o=n; o<sBytes.length-1; o++) { sBytes[o] = sBytes[o+1]; }
						numberofRemoves++;
						n--;
						}
					}
			}
			
			//return a new String without the leftover bytes at the end.
		String toRet = new String(sBytes);
		toRet = toRet.substring(0,s.length()-numberofRemoves);
		s = toRet;
		return s;
		}

//-----------------------------------------------------------------------------
/**
* 
* Finds first instance of string t in string s.
* The ith location is returned (so the first character in the
* string is location zero).
* returns -1 if t is not found.
*/
//-----------------------------------------------------------------------------
		public static int find( String s, String t ) {
			return find( s, t, 0 );
		}
//-----------------------------------------------------------------------------
/**
* Returns true if string t occurs in string s, ignoring case.
*/
//-----------------------------------------------------------------------------

	public static boolean findIgnoreCase(String s, String t) {
			if (javaVersionExceeds(1.4f)) {
				String savedS = s;
				// Removing the first case-insensitive match and comparing lengths tells whether
				// one existed. An empty t matches the empty string, removes nothing, and so gives
				// false.
				s = s.replaceFirst("(?i)" + 
						MStringTools.convertRegularExpressionToString(t),"");
				if (s.length()==savedS.length()) return false; //the string doesn't exist.
				else return true;
			} else {
				return find(s,t,0,true)!=-1;
			}
		}

	/**
	* Finds first instance of string t in string s starting at
	* index = startPosition.  Return the ith location is returned (so the first 
	* character in the string is location zero).  Returns -1 if t is not found.
	*/
	public static int find(String s, String t, int startPosition) {
		return find(s, t, startPosition, false);
	}
	
	private static int find(String s, String t, int startPosition, boolean ignoreCase) {
		// t must hold at least one character, because substring(0,1) throws on an empty t.
		String oneLetter = t.substring(0,1);
		int tLength = t.length();
		int sLength = s.length();
		if ( startPosition < -1 ) return -1;
		// The last start where t still fits is sLength - tLength, so with s of length 5 and t of
		// length 2, n runs up to 3.
		for ( int n = startPosition; n < (sLength - tLength + 1); n++ ) {
			boolean match = false;
			String oneLetterN = s.substring(n, n + 1);
			if (ignoreCase) {
				if (oneLetterN.equalsIgnoreCase(oneLetter)) match = true;
			}
			else { 
				if (oneLetterN.equals(oneLetter)) match = true;
			}
			if (match) {
				String substring = s.substring(n, n + tLength);
				if (ignoreCase) {
					if (substring.equalsIgnoreCase(t)) return n;
				}
				else {
					if (substring.equals(t)) return n;	
				}
			}
		}
		return -1;
	}
//-----------------------------------------------------------------------------
/**
* Returns a string with the trailing character c removed.
*/
//-----------------------------------------------------------------------------
		
	public static String stringWithTrailingCharactersTrimmed(String s, char c) {
			// The substring below needs at least one character.
			if (s.equals("")) return s; //too small, no remove.
			boolean trimming = true;
			while (trimming) {
					char []compare = s.substring(s.length()-1,s.length()).toCharArray();
					if (compare[0]==c) { //the last character is c, so remove it.
							s = s.substring(0,s.length()-1);
							if (s.length()==0) return s; //whole string is made up of c's.
						} else {
							return s; //no more trimming to do.
					}
				}
			return s;
		}

//-----------------------------------------------------------------------------
/**
* Returns a string with the leading character c removed.
*/
//-----------------------------------------------------------------------------
	public static String stringWithLeadingCharactersTrimmed(String s, char c) {
		int offset;
		
		char []all = s.toCharArray();
		for (offset=0; offset<s.length(); ++offset) {
				if (all[offset]!=c) {
					break;
					}
			}
			
		// offset reaching the length means every character was c.
		if (offset<s.length()) {
			return s.substring(offset,s.length());
		} else {
			return "";
		}
		}

//-----------------------------------------------------------------------------
/**
* String of a float cut to maxLength, without a trailing period.
*/
//-----------------------------------------------------------------------------
		public static String shortenedFloat(float f, int maxLength) {
			// For example, 3.14159f with maxLength 2 is cut to "3.", and the trailing period is
			// then trimmed to give "3".
			String outstring = (f+"" );
			if ( outstring.length() > maxLength ) {
				outstring = outstring.substring(0,maxLength);
				outstring = MStringTools.stringWithTrailingCharactersTrimmed(outstring,'.');
				}
			return outstring;
			}
		
//-----------------------------------------------------------------------------
/**
* Returns the value from the argument-list for the given key name.  format
* is name=value [name=value [name=value ...]]
* if there is no name=value found, null is returned.
* if there is just a name (no =value), then an empty string is returned.
* name is not case-sensitive.  value is case-sensitive.
*/
//-----------------------------------------------------------------------------
				
	public static String getValueFromNameValuePair(String s, String name) {
		// Keys are stored lower-case, so the name is lowered before lookup. An absent name gives
		// null from Hashtable.get.
		return (String)getNameAndValueParametersFromLine(s,' ','=').get(name.toLowerCase());
	}
//-----------------------------------------------------------------------------
/**
* Returns a hashtable of name-value pairs.  format is name=value 
* [name=value [name=value] ...]
* param breakChar is the separator of name/value pairs.
* param assignmentChar between the name and value.
* name is not case-sensitive.  value is case-sensitive.  name is converted to
* lower-case before input to the hashtable.
*/
//-----------------------------------------------------------------------------
				
	public static Hashtable getNameAndValueParametersFromLine(String s, char breakChar, char assignChar) {
		Hashtable result = new Hashtable();
		// breakChar+"" turns the char into a one-character separator string. s must be non-null,
		// since a null s makes the split return null.
		Vector assignments = breakStringIntoWordsSeparatedByStringCaseInsensitive( s, breakChar+"" );
		for (int n=0; n<assignments.size(); n++) {
				// Only the first two pieces count, so "a=b=c" stores b under a. Both "a" and "a="
				// store "", because split drops the trailing empty piece. A later duplicate name
				// overwrites an earlier one, and two break characters in a row store an empty key.
				Vector temp2 = breakStringIntoWordsSeparatedByStringCaseInsensitive((String)assignments.elementAt(n),assignChar+"");
				if (temp2.size()==1) result.put(((String)temp2.elementAt(0)).toLowerCase(), "" );
				else result.put(((String)temp2.elementAt(0)).toLowerCase(), (String)temp2.elementAt(1));
			}
			return result;
	}

//-----------------------------------------------------------------------------
/**
*	Return a string with s printed maxLength times. 
*/
//-----------------------------------------------------------------------------


		public static String stringRepeated(String s, int maxLength) {
			String out = "";
			// A count of zero or less gives "".
			for (int n=0; n<maxLength; n++) 
				out += s;
			return out;
			}

//-----------------------------------------------------------------------------
/**
* Current Date string.  If dateFormat is something like MMddyyyy, then the
* date format will be month/day/year.  A null dateFormat uses a default
* pattern.
*/
//-----------------------------------------------------------------------------
		
		public static String currentDate(String dateFormat) {
		// The 'at' in single quotes is literal text, not pattern letters. The rest is a two-digit
		// day and year, an abbreviated month and a 12-hour time with AM/PM.
		if ( dateFormat == null ) dateFormat = "dd-MMM-yy 'at' h:mm a";
				Date today = new Date();
				// An invalid pattern makes the SimpleDateFormat constructor throw
				// IllegalArgumentException.
				SimpleDateFormat sdf = new SimpleDateFormat( dateFormat );
				sdf.setTimeZone(TimeZone.getDefault());
				String outputDate = sdf.format(today);
				return outputDate;
		}

//-----------------------------------------------------------------------------
/**
* Turn a really long string into multiple shorter strings.
*/
//-----------------------------------------------------------------------------
		
		public static Vector cutStringIntoSmallerLengths(final String s,final int maxLength) {
			Vector output = new Vector();
			int position = 0;

			while (true) {
					// Comparing with s.length()-1 still yields full pieces. Length 7 with
					// maxLength 3 gives "abc", "def", "g", and length 6 gives "abc", "def". An
					// empty s gives one empty piece. maxLength must be at least 1, since position
					// only moves forward by maxLength.
					if (position+maxLength>s.length()-1) {
						//The last piece: whatever is left.
						output.add(s.substring(position,s.length()));
						break;
					} else {
						output.add(s.substring(position,position+maxLength));
					}
					position += maxLength;
				}
			return output;
	}

//-----------------------------------------------------------------------------
/**
* This takes a string of text and makes it so each line is no longer than
* maxLineWidth.  This will break on spaces and does NOT correctly handle
* tabs.<br>
* Each line is broken by "\n".  Returns a vector of strings, one per line.
*/
//-----------------------------------------------------------------------------
		
		public static Vector createWordWrappedLines(String text, final int maxLineWidth) {
			Vector lines = new Vector();
			String currentLine = "";
			//add a char to end so that the last line of text gets "written" to lines
			text = text+"\n"; 
			char []textChars = text.toCharArray();
			for (int n=0; n<textChars.length; n++) {
					char thisChar = textChars[n];

					//check for carriage return.
				if (thisChar=='\n') {
							lines.add(currentLine);
							currentLine = "";
							continue;
					}

					if (thisChar==' ') {
						//check for word wrap.
						int nextWordSize = 0;
						// The next word is measured up to the next space only.
						for(int nextChar=n+1; nextChar<textChars.length; nextChar++) {
								if (textChars[nextChar]==' ') break;
								nextWordSize++;
							}
						// Wrap when the current line plus the next word would reach maxLineWidth;
						// the space at the break is dropped. With width 10, "hello world" gives
						// "hello" and "world", since 5+5 > 9. A single word longer than the width
						// is never split.
						if (currentLine.length()+nextWordSize>maxLineWidth-1) {
							//Do the word wrap.
							lines.add(currentLine);
							currentLine = "";
							continue;
							}
					}

				currentLine += "" + thisChar;
				}
			return lines;
		}

//-----------------------------------------------------------------------------
/**
* String cut to maxLength, followed by "..." if it was shortened.
*/
//-----------------------------------------------------------------------------

		public static String shortenString( String s, int maxLength ) {
			if ( s.length() > maxLength ) {
						// The result can be up to maxLength+3 long: "abcdef" with 3 gives
						// "abc...".
						return s.substring( 0, maxLength ) + "...";
					}
			return s;
			}

//-----------------------------------------------------------------------------
/**
* String shortened so that it is of maxLength or less.  If it was shortened,
* the first few characters have been snipped off to create the given length.
*/
//-----------------------------------------------------------------------------

		public static String shortenStringPrefix( String s, int maxLength ) {
			int totalLength = s.length();
			if ( totalLength > maxLength ) {
						// The last maxLength characters are kept, and "(...)" adds five more:
						// "abcdef" with 3 gives "(...)def".
						return "(...)" + s.substring( totalLength - maxLength, totalLength );
					}
			return s;
			}

//-----------------------------------------------------------------------------
/**
* converts vector of String to array of String
*/
//-----------------------------------------------------------------------------

		public static String[] vectorOfStringToArrayOfString(Vector v) {
			String[] toRet = new String[v.size()];
			for (int i=0; i<v.size(); i++) {
				toRet[i] = (String)v.elementAt(i);
				}
			return toRet;
			}

//-----------------------------------------------------------------------------
/**
* converts vector of Integer to array of int
*/
//-----------------------------------------------------------------------------

		public static int[] vectorOfIntegerToArrayOfInt(Vector v) {
			int[] toRet = new int[v.size()];
			for (int i=0; i<v.size(); i++) {
				// Elements must be Integer; a null element throws NullPointerException on
				// intValue.
				toRet[i] = ((Integer)v.elementAt(i)).intValue();
				}
			return toRet;
			}



		/**
		* Returns TRUE if this string looks like a valid Internet email address.
		* This means its first "at" symbol ("@") comes after the first two characters
		* and is followed by more than three characters.
		*/
		public static boolean validInternetAddress(String emailAddress) {
				// This needs at least two characters before the first "@" and at least three after
				// it. "ab@cde" passes, while "ab@cd" and "a@bcde" fail. With no "@" at all,
				// indexOf gives -1 and the check fails.
				if (  (emailAddress.indexOf('@')>1) &&
										(emailAddress.indexOf('@')<(emailAddress.length()-3)) ) return true;
				else return false;
			}

		//-----------------------------------------------------------------------------
		/**
		* Returns a link (HTML) to email this address.
		*/
		//-----------------------------------------------------------------------------

		public static String emailHyperlink(String emailAddress) {
					// The quote is replaced after htmlToText so the & of &quot; is not escaped
					// again. Without this step a " in the address would end the href attribute
					// early.
					String escaped = stringReplaceCaseSensitive(htmlToText(emailAddress), "\"", "&quot;");
					return "<a href=\"mailto:" + escaped + 
						"\">" + escaped + "</a>";
			}
 
		//-----------------------------------------------------------------------------
		/**
		* This will check to see that each item in the string is not a tag (<blah>).
		* Only things appearing outside the angle braces will be returned.
		* This also makes text from html breaks.
		*/
		//-----------------------------------------------------------------------------
		public static String simpleHtmlToText(String html) {
		// &nbsp; is removed outright, not turned into a space, and it is matched in any case.
		char []out = stringReplaceCaseInsensitive(html,"&nbsp;","").toCharArray();
			boolean tagMode = false;
			String outString = "";
			String tagReturned = ""; //only used to detect a <br> tag.
			for (int n=0; n<out.length; n++) {
					if (out[n]=='<') tagMode = true;
					else if (out[n]=='>') { 
						tagMode = false; 
						// Only a tag whose whole content is "br", in any case, becomes a newline;
						// "<br/>" collects "br/" and gives nothing. A ">" outside a tag is dropped
						// as well.
						if (tagReturned.equalsIgnoreCase("br")) outString += "\n";
						tagReturned = "";
					}
					else if (tagMode==false) outString += "" + out[n];
					else tagReturned = tagReturned + "" + out[n];
				}
			return outString;
}
		//-----------------------------------------------------------------------------
		/**
		* Returns the File's extension (for example "txt" for foo.txt.  Returns null
		* if the filename is null or has no period.
		* This only removes the extension. "." is not in result.
		*/
		//-----------------------------------------------------------------------------
		public static String getFileExtension(String filename) {
			if (filename==null) { return null; }
			// lastIndexOf picks the final period, so "a.tar.gz" gives "gz", and a name ending in
			// "." gives "".
			int periodIndex = filename.lastIndexOf('.');
			if (periodIndex<0) return null;
			String justExtension = filename.substring(periodIndex+1,filename.length());
			return justExtension;
			}
									
		/**
		 * The returned text starts with a space so it can be appended straight into an HTML option
		 * tag. A null s is never selected.
		 */
		public static String selected( String s, String selectedString ) {
				if ( s == null ) return "";
				if ( s.equals( selectedString ) ) {
					return " SELECTED";
					}
				else return "";
				}

		/** Sets the option selected if the selectedOption counter==the value of this option*/
		public static String selected( int n, int selectedOption ) {
				if ( n == selectedOption ) {
					return " SELECTED";
					}
				else return "";
				}

		/** Use this when this option is ready. */
		public static String selected( boolean isSelected ) {
				if ( isSelected ) return " SELECTED";
				else return "";
				}

		/**
		 * This matches selected but writes CHECKED for inputs. A null s is never checked.
		 */
		public static String checked( String s, String checkedString ) {
				if ( s == null ) return "";
				if ( s.equals( checkedString ) ) {
					return " CHECKED";
					}
				else return "";
				}

		public static String checked( boolean isChecked ) {
				if ( isChecked ) {
					return " CHECKED";
					}
				else return "";
				}

		/** Sets the option selected if the checkedOption counter==the value of this option*/
		public static String checked( int n, int checkedOption ) {
				if ( n == checkedOption ) {
					return " CHECKED";
					}
				else return "";
				}

	//-----------------------------------------------------------------------------
	/**
	* Convert a number between 0 and 9999 into English and return a String of it.
	* For example, 298 becomes "two hundred and ninety-eight".
	*/
	//-----------------------------------------------------------------------------
	public static String convertDigitsToWords( int n ) {
		if( n < 0 || n > 9999 ) {
		  throw new IllegalArgumentException("Out of range: "+n);
		  }

		// Zero needs its own word, because the lookups below would index smallNumbers at -1.
		if( n == 0 ) return "zero";

		final String[] smallNumbers = {
		  "one", "two", "three", "four", "five", "six", "seven", "eight", "nine" };
		  final String[] teens = {
				"ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen" };
		  final String[] tensNumbers = {
		"twenty", "thirty", "fourty", "fifty", "sixty", "seventy", "eighty", "ninety" };

		StringBuffer sb = new StringBuffer();
		int number_left = n;

		if( number_left >= 1000 ) {
			int bucket = number_left / 1000;
			// bucket is 1 to 9, since n is at most 9999. The table starts at "one", hence
			// bucket-1.
			sb.append( smallNumbers[bucket-1] + " thousand" );
			number_left -= bucket * 1000;
			if( number_left == 0 ) return sb.toString();
			sb.append( " " ); 
			}
		if( number_left >= 100 ) {
			int bucket = number_left / 100;
			sb.append( smallNumbers[bucket-1] + " hundred" );
			number_left -= bucket * 100;
			if( number_left == 0 ) return sb.toString();
			// "and" follows only hundreds, so 1005 gives "one thousand five".
			sb.append( " and " ); 
			}

		// Ten to nineteen have their own words and end the number.
		if( number_left >= 10 && number_left <= 19 ) {	
			sb.append( teens[number_left-10] );
			return sb.toString(); 
			}

		if( number_left >= 20 ) {
			int bucket = number_left / 10;
			// tensNumbers starts at twenty, hence bucket-2; for example, 45 uses index 2.
			sb.append( tensNumbers[bucket-2] );
			number_left -= bucket * 10;
			if( number_left == 0 ) return sb.toString();
			sb.append( "-" ); 
			}
		// number_left is 1 to 9 here, since every path that leaves zero has already returned.
		sb.append( smallNumbers[number_left-1] );

		return sb.toString();
  }

	//-----------------------------------------------------------------------------
	/**
	* This will return an english string with the given byte size.  For example,
	* an int of 20480 will return the string "20 KB".
	* This only goes to gigabytes.
	*/
	//-----------------------------------------------------------------------------
	public static String fileSize( int n ) {
			// Below 9999 the size is shown in bytes, below 1024*9999 in KB, and below
			// 1024*1024*1807 (1,894,776,832) in MB. Division truncates, so 10,000 bytes shows "9
			// KB". The largest int is about 2.1 billion, so the GB branch always gives "1 GB".
			// Negative sizes fall into the bytes branch.
			if ( n < 9999 ) {
				return n + " bytes";
				}
			else if ( n < (1024 * 9999) ) {
				n = n / 1024;
				return n + " KB";
				}
			else if ( n < (1024 * 1024 * 1807) ) {
				n = n / 1024 / 1024;
				return n + " MB";
				}
			else {
				n = n / 1024 / 1024 / 1024;
				return n + " GB";
				}		
			}

	//-----------------------------------------------------------------------------
	/**
	* Get a good full name for the given first and last names.  If the first and 
	* last names exceed maxlength, then an abbreviated string is returned.
	*/
	//-----------------------------------------------------------------------------
	
	public static String abbreviatedName( String first, String last, int maxlength ) {
			// A null first or last shows as "null" here. Only first is checked before
			// abbreviating.
			String out = first + " " + last;
			if ( ( out.length() > maxlength ) && first != null && ( first.length() > 1 ) ) {
				// The 3 allows for the initial, the period and the space. "Abcdefgh" "Xyz" with
				// maxlength 10 gives "A. Xyz". shortenString may add "...", so the result can
				// still exceed maxlength.
				out = first.substring( 0, 1 ) + ". " + MStringTools.shortenString( last, maxlength - 3 );
				}
				return out;
			}

	//-----------------------------------------------------------------------------
	/**
	* Return Strings in text that exist between any of the characters in leftEdge 
	* and any of the characters in rightEdge that have the subString in-between.
	* This is typically used to parse a parenthesized expression, for example "this 
	* (is) (a) sentence" for "(" and ")"that contains the letter "a" between a "(" 
	* 	and a ")".
	*/
	//-----------------------------------------------------------------------------
	public static Vector getStringsSurroundedByCharactersAndContaining( 
	String text, Vector leftEdge, Vector rightEdge, String inBetweenEdges ) {
		Vector result = new Vector();
		char []textChars = text.toCharArray();
		// Holds the index of the latest left-edge character. Starting at -1 means text from the
		// start counts until a left edge appears. It is not reset after a right edge, so a later
		// right edge reuses the same start: "(xa) b)" with "a" yields "xa" and "xa) b".
		int previousRightEdge = -1;
		for ( int n = 0; n < textChars.length; n++ ) {
				//Check for right-edge characters.
			for ( int m = 0; m < rightEdge.size(); m++ ) {
					Character right = (Character)rightEdge.elementAt( m );
					if ( textChars[ n ] == right.charValue() ) {
							String temp = text.substring( previousRightEdge + 1, n );
							if (MStringTools.find( temp, inBetweenEdges ) != -1) {
								result.add( temp );
								}
						}
				}
				//Check for left-edge characters.
			for ( int m = 0; m < leftEdge.size(); m++ ) {
					Character left = (Character)leftEdge.elementAt( m );
					if ( textChars[ n ] == left.charValue() ) {
							previousRightEdge = n;
						}
				}
			}
		return result;
		}

//-----------------------------------------------------------------------------
/**
* "true", "yes" and "1" (in any case) are true; anything else, including null, is false.
*/
//-----------------------------------------------------------------------------
public static boolean stringToBoolean (String toConvert) {
	if (toConvert==null) return false;
	toConvert = toConvert.toLowerCase();
	if (toConvert.equals("true") || toConvert.equals("yes") || 
		toConvert.equals("1"))
			{
		return true;
	}
	return false;
}

//-----------------------------------------------------------------------------
/**
* Tests to see if the string starts with the passed startString.
*/
//-----------------------------------------------------------------------------
	public static boolean stringStartsWith(String s, String startString) {
		if ((s==null) || (startString==null)) return false;
		// An empty startString matches any non-null s.
		if (startString.length()>s.length()) return false;
		String sub = s.substring(0,startString.length());
		if (sub.equals(startString)) return true;
		else return false;
	}

//-----------------------------------------------------------------------------
/**
* Tests to see if the string ends with the passed endString.
*/
//-----------------------------------------------------------------------------
	public static boolean stringEndsWith(String s, String endString) {
		if ((s==null) || (endString==null)) return false;
		if (endString.length()>s.length()) return false;
		String sub = s.substring(s.length()-endString.length(),s.length());
		if (sub.equals(endString)) return true;
		else return false;
	}


//-----------------------------------------------------------------------------
/**
* Filenames can have only certain characters.
*/
//-----------------------------------------------------------------------------
	public static String filenameFilter(String input) {
		// Spaces become "_" first so that they survive the whitelist below. input must be
		// non-null.
		input = MStringTools.stringReplaceCaseInsensitive(input, " ", "_");
		//Filename can have only these characters in the name field.
		String replace = "";
		for (char nextChar: input.toCharArray()) {
				if (  !((nextChar>='a')&&(nextChar<='z')) &&
							!((nextChar>='A')&&(nextChar<='Z')) &&
							!((nextChar>='0')&&(nextChar<='9')) &&
							(nextChar!='_') && (nextChar!='-') &&
							(nextChar!='!') && (nextChar!='$') &&
							(nextChar!='(') && (nextChar!=')') &&
							(nextChar!='#') && (nextChar!='@') &&
							(nextChar!='.')
							)
					continue;
			replace += nextChar;
			}
			// This keeps the result from ever being empty.
			if (replace.length()==0) return "_";
			return replace;
		}

//-----------------------------------------------------------------------------
/**
* Remove every instance of word in sentence.  Word is case-insensitive and
* sentence words are broken up by separators.
*/
//-----------------------------------------------------------------------------
	public static String removeWordFromSentence(final String sentence, final String word, final String separators) {
			Vector words = MStringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(sentence,separators);
			for (int i=0; i<words.size(); i++) {
					String c = (String)words.elementAt(i);
					if (c.equalsIgnoreCase(word)) {
						// Step i back so the element shifted into position i is tested too.
						// Separators match case-insensitively, and empty pieces from adjacent
						// separators are kept and rejoined.
						words.removeElementAt(i);
						i--;
						continue;
					}
				}
			return MStringTools.createSentenceFromWords(words,separators);
		}

//-----------------------------------------------------------------------------
/**
* The inverse of breakStringIntoWordsSeparatedByStringCaseInsensitive.  Creates
* a sentence with words within a vector all separated by separators.
*/
//-----------------------------------------------------------------------------
	public static String createSentenceFromWords(final Vector words, final String separators) {
			String returnSentence = "";
			for (int i=0; i<words.size(); i++) {
					String c = (String)words.elementAt(i);
					returnSentence += c;
					if (i<(words.size()-1)) returnSentence += separators;
				}
			return returnSentence;
	}
//-----------------------------------------------------------------------------
/**
* Given any sentence, return the sentence with all words capitalized
* (a one-letter word only if it is the first word) and separators as
* single spaces.
*/
//-----------------------------------------------------------------------------
		
		public static String properCase(final String sentence) {
			Vector result = new Vector();
			Vector words = MStringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(sentence, " ");
			for (int i=0; i<words.size(); i++) {
					String c = (String)words.elementAt(i);
					//If sentence begins with several spaces, this takes care of that.
					String newString = c;
					// Empty pieces from repeated or leading spaces are skipped, so the output has
					// single spaces: "a cat  is" gives "A Cat Is". One-letter words after the
					// first keep their case, and the rest of each word is left unchanged.
					if (c.length()==0) continue;
					if (c.length()==1) {
						if (i==0) newString = c.toUpperCase();
					}
					else
						newString = c.substring(0,1).toUpperCase() + c.substring(1,c.length());
					result.add(newString);
				}
			return MStringTools.createSentenceFromWords(result, " ");
		}
//-----------------------------------------------------------------------------
/**
* If the parameter begins AND ends with a double quote, remove it.
* This does NOT handle escaped characters.
*/
//-----------------------------------------------------------------------------	
			
	public static String removeDoubleQuotesIfAtBeginningAndEnd(String input) {
			if (input==null) return null;
			// A lone quote would otherwise count as both the opening and the closing one.
			if (input.length()<2) return input;
			if (!(stringStartsWith(input,"\"")&&
								stringEndsWith(input,"\""))) {
				return input;
			}
			return input.substring(1,input.length()-1);
		}


		public static String ownershipSuffix(String subject) {
			// This is case-sensitive: "dogs" gives "dogs'" and "dog" gives "dog's".
			if (stringEndsWith(subject,"s")) return subject+"'";
			return subject+"'s";
		}
			
//-----------------------------------------------------------------------------
/**
* Union returns a vector of all the elements of all the vectors.
* Easy enough.
*/
//-----------------------------------------------------------------------------
		public static Vector vectorUnion(final Vector a, final Vector b) {
			// Order is a then b, and duplicates are kept.
			Vector c = new Vector();
			for (int i=0; i<a.size(); i++) {
					c.add(a.elementAt(i));
				}
			for (int i=0; i<b.size(); i++) {
					c.add(b.elementAt(i));
				}
			return c;
		}
//-----------------------------------------------------------------------------
/**
* Take a string containing a function, like: Bar1(a,b,c).  Return an 
* array containing "bar1" at index 0, then parameters thereafter.
* Format of function must be name immediately followed by (, then 
* parameters, then a final ).
* Otherwise, or if fns is null, null is returned.<br>
* For example, "Foo(" returns null, as does (for example) "Foo(A)blah".
* parameters are always delimited by a ","<br>
* "foo()" returns foo as the first element.  foo() is a parsable string,
* because it contains a function (foo) and no parameters.
* Function name is made lower-case.
*/
//-----------------------------------------------------------------------------		
		public static String [] parseFunctionIntoNameAndParameters	
																(String fns) {
			if (fns==null) return null;
			// Trailing text after ")" fails here, so "Foo(A)blah" gives null.
			if (!MStringTools.stringEndsWith(fns, ")")) return null;
			
			int indexOfFirstDelimiter = fns.indexOf("(");
			if (indexOfFirstDelimiter==-1) return null;
			
			String params = fns.substring(indexOfFirstDelimiter+1,fns.length()-1);
			
			Vector argVector = new Vector();
			indexOfFirstDelimiter = fns.indexOf("(");
			// An empty name, as in "(a)", gives null.
			if ((indexOfFirstDelimiter==0) || (indexOfFirstDelimiter==-1)) return null;
			String fName = fns.substring(0,indexOfFirstDelimiter);
			fName = fName.toLowerCase();
			
			// "foo()" has empty params and yields just the name.
			if (!params.equals("")) {
				// All double quotes are removed before splitting, so a quoted comma still splits:
				// f("a,b") gives ["f", "a", "b"]. The split drops trailing empty pieces, so
				// "f(a,)" gives ["f", "a"].
				params = characterRemove(params,'"'); //remove quotes.
				argVector = MStringTools.breakStringIntoWordsWithTrimming		
																	(params, ",");
			}
						
			// Slot 0 holds the name, so the array is one longer than the parameter list: "Bar1(a,
			// b)" gives ["bar1", "a", "b"].
			String argArray [] = new String [argVector.size()+1];
			argArray[0] = fName; //put the name at the most important place.
			for (int i=0; i<argArray.length-1; i++) {
					//the other argArray params.
					argArray[i+1] = (String)argVector.elementAt(i);
				}
			return argArray;
		}

//-----------------------------------------------------------------------------
/**
* This will put spaces (or whatever you like) between the words in the array.
*/
//-----------------------------------------------------------------------------
		public static String convertStringArrayIntoSentence(String a[], String breakString) {
			if (a==null) return null;
			String resultString = "";
			for (int i=0; i<a.length; i++) {
					// A null element appears as "null".
					resultString += a[i];
					if (i<a.length-1) {
						resultString += breakString;
					}
				}
			return resultString;
		}


//-----------------------------------------------------------------------------
/**
* Replace all non-alphanumerical characters in input with repValue.
*/
//-----------------------------------------------------------------------------
		public static String replaceNonAlphaNumericalCharacters		
																(String input, String repValue) {
			// repValue is a regex replacement string, so "$" and "\" in it are special. Each
			// character outside ASCII letters and digits is replaced on its own: "a--b" with "_"
			// gives "a__b".
			input = input.replaceAll("[^a-zA-Z0-9]", repValue);
			return input;
		}

//-----------------------------------------------------------------------------
/**
* Replace all non-alpha characters in input with repValue.
*/
//-----------------------------------------------------------------------------
		public static String replaceNonAlphaCharacters	(String input, String repValue) {
			input = input.replaceAll("[^a-zA-Z]", repValue);
			return input;
		}
//-----------------------------------------------------------------------------
/**
* Turn every instance of character in input such that it is doubled. So a 
* single quote mark, ' becomes '' for example.  But operates on entire string.
*/
//-----------------------------------------------------------------------------
			
			public static String doubleCharacter(String input, char character) {
							
				// Starting at -2 makes the first search begin at 0. Each later search starts two
				// past the last hit, so the pair just inserted is not doubled again. For example,
				// "it's" with ' gives "it''s".
				int index = 0 - 2;
				
				while (true) {
						index = input.indexOf(character,index+2);
						if (index==-1) return input;
					
						int length = input.length();
						String only1userQuotes = input.substring(0,index)+character+character+
																			input.substring(index+1,length);
						input = only1userQuotes;
			}
		}
			
//-----------------------------------------------------------------------------
/**
* Replace all non-numerical characters in input with repValue.
*/
//-----------------------------------------------------------------------------
		public static String replaceNonNumericalCharacters			
																(String input, String repValue) {
			input = input.replaceAll("[^0-9]", repValue);
			return input;
		}

//-----------------------------------------------------------------------------
/**
* This converts HTML to an unParseable text that won't symbolize HTML or HTML
* tags.  So < becomes &LT;.
*/
//-----------------------------------------------------------------------------
		public static String htmlToText(String har) {
			// The ampersand must be escaped first. Done after the others, it would also catch the
			// & of each &GT; and &LT;, so "<" would come out as "&AMP;LT;".
			har = MStringTools.stringReplaceCaseSensitive(har,"&","&AMP;");
			har = MStringTools.stringReplaceCaseSensitive(har,">","&GT;");
				har = MStringTools.stringReplaceCaseSensitive(har,"<","&LT;");
			return har;
		}


//-----------------------------------------------------------------------------
/**
* This turns text to HTML; the reverse of htmlToText.
*/
//-----------------------------------------------------------------------------
		public static String textToHTML(String org) {
			// Matching is case-sensitive, so only the upper-case entities that htmlToText writes
			// are turned back; "&lt;" is left as it is.
			org = MStringTools.stringReplaceCaseSensitive(org,"&AMP;","&");
			org = MStringTools.stringReplaceCaseSensitive(org,"&GT;",">");
			org = MStringTools.stringReplaceCaseSensitive(org,"&LT;","<");
			return org;
		}

//-----------------------------------------------------------------------------
/**
* This inserts a line break followed by indent spaces after every width
* characters of text.  Words are not taken into account.
* A line break in text restarts the count.
*/
//-----------------------------------------------------------------------------
			public static String addCarriageReturnsToText(String text, int width, int indent) {
				char[] textChars = text.toCharArray();
				String outString = "";
				int numberOnLine = 0;
				
				for (int i=0; i<textChars.length; i++ ) {
						if (textChars[i]=='\n') {
							numberOnLine = 0;
							}
						outString += "" + textChars[i];
						numberOnLine++;
						// A break and indent follow every width characters, including after the
						// last one. "abcdef" with width 3 and indent 2 gives "abc\n  def\n  ". The
						// indent spaces do not count toward the next line.
						if (numberOnLine==width) {
							outString += "\n" + MStringTools.stringRepeated(" ",indent);
							numberOnLine = 0;
							}
				}

				return outString;
			}

//-----------------------------------------------------------------------------
/**
* Returns two decimal places.  -12.3453 returns as "-12.35".
* 0.0045 returns as "0.00".  NO SMALL NEGATIVE NUMBERS!!!
*/
//-----------------------------------------------------------------------------
		public static String floatToTwoDecimalString(float f) {
				// Math.round on f*100 gives the value in hundredths, and the point goes two digits
				// from the right. So 5.0 gives 500 and "5.00", and 0.07 gives 7 and "0.07".
				String s = ""+Math.round(f*100);
				if (s.length()==1) return "0.0"+s; //0.0X
				else if (s.length()==2) return "0."+s; //0.XX
				else return s.substring(0,s.length()-2)+"."+s.substring(s.length()-2,s.length());
			}

//-----------------------------------------------------------------------------
/**
* Splits s at each occurrence of the literal separator, keeping empty pieces.
* If the separator is not found, the whole string is the only element.
*/
//-----------------------------------------------------------------------------

	public static String[] breakSentenceIntoWords(String s, String separator) {
		Vector words = new Vector();
		int start = 0;
		int position;
		// The length test comes first, so an empty separator returns the whole string as one
		// element instead of looping. Matching is literal and case-sensitive. Empty pieces are
		// kept, trailing ones too: "a,,b," gives ["a", "", "b", ""].
		while (separator.length() > 0 && (position = s.indexOf(separator, start)) != -1) {
			words.add(s.substring(start, position));
			start = position + separator.length();
		}
		words.add(s.substring(start));
		return vectorToStringArray(words);
	}

//-----------------------------------------------------------------------------
} //EOF MStringTools.java
