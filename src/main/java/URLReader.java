/*
 * Resolves a URL, absolute or relative to a base, and prints its content line by line to standard
 * output, then a content type.
 */
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class URLReader
	{
	public static void main (String[] args) throws Exception
		{
		if ((args.length!=1)&&(args.length!=2))
			{
			System.out.println ("Syntax: URLReader absoluteURLToDisplay");
			System.out.println ("     or URLReader absoluteURL relativeURLToDisplay");
			return;
			}

		URL url=null;

		if (args.length==1) url=new URL(args[0]);
		else
			{
			URL baseURL=new URL(args[0]);
			// The second argument is resolved against the first as its base.
			url=new URL(baseURL,args[1]);
			}
		System.out.println ("URL resolved - now trying to read the content..\n");

		BufferedReader in=new BufferedReader(new InputStreamReader(url.openStream()));
		String str;
		while ((str=in.readLine())!=null)
			{
			System.out.println (str);
			}
		in.close();
	    // The content type comes from the file name map, not the server response.
	    System.out.println ("\nThe content type for the URL '"+url.toString()+"' was: "+URLConnection.getFileNameMap().getContentTypeFor(url.toString()));
		}
	}
