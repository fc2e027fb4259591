/*
 * Reads XML files into DOM Documents and writes Documents back out through an XSL transform.
 * Failures do not throw. parseXmlFile returns null and leaves a message in the static PARSE_ERROR.
 * writeXmlFile returns normally and leaves a message in the instance field WRITE_ERROR. Neither
 * field is cleared on success, so a message can be left over from an earlier call. Writing
 * compiles the stylesheet text with getTransformer on every call, defaulting to an identity copy
 * that indents its output.
 */
import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

class XMLTools {
	/**
	 * Static, so it is shared by all XMLTools instances, while WRITE_ERROR belongs to each
	 * instance.
	 */
	public static String PARSE_ERROR;
	public String WRITE_ERROR;

	public XMLTools() {
	}

	/**
	 * parseXmlFile
	 *
	 * @param  filename String
	 * @param  validating boolean
	 * @return Document, or null on error (see PARSE_ERROR)
	 */
	public Document parseXmlFile(String filename, boolean validating) {
		try {
			//Create instance of DocumentBuilderFactory
			DocumentBuilderFactory factory =
					DocumentBuilderFactory.newInstance();
			// With validating true, the built parser checks the file against its declared DTD.
			factory.setValidating(validating);
			//Do not resolve external entities
			try {
				// Either setFeature may throw ParserConfigurationException when the factory does
				// not support it. The catch then skips any remaining setFeature call, and parsing
				// goes ahead with the factory's own settings.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			//Get the DocumentBuilder
			DocumentBuilder parser = factory.newDocumentBuilder();
			//Parse the file into a DOM Document
			Document doc =
					parser.parse(new File(filename));

			return doc;
		} catch (SAXException pce) {
			PARSE_ERROR =
					"XML file not valid: " + pce;
		} catch (ParserConfigurationException pce) {
			//Parser with specified options can't be built
			PARSE_ERROR =
					"Parser configuration problem: " + pce;
		} catch (IOException ioe) {
			// Only a fixed message is kept for read failures; the IOException detail is dropped.
			PARSE_ERROR = "Error reading file";
		}
		// Reached only after one of the catches above has set PARSE_ERROR.
		return null;
	}

	/**
	 * Copies the whole input tree unchanged with indent="yes". The xalan indent-amount attribute
	 * asks Xalan-based processors for four spaces per level.
	 */
	String defaultXSLString =
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?><xsl:stylesheet version=\"1.0\" "
			+ "xmlns:xalan=\"http://xml.apache.org/xslt\" "
			+ "xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">"
			+ "<xsl:output method=\"xml\" indent=\"yes\" xalan:indent-amount=\"4\" />"
			+ "<xsl:template match=\"/\">"
			+ "<xsl:copy-of select=\".\"/>"
			+ "</xsl:template>"
			+ "</xsl:stylesheet>";

	public void writeXmlFile(Document doc, String filename) {
		// Uses defaultXSLString, so the file is written pretty-printed.
		writeXmlFile(doc, filename, defaultXSLString);
	}

	public void writeXmlFile(Document doc, String filename,
							 String xslString) {
		try {
			//Prepare the DOM document for writing
			Source source = new DOMSource(doc);

			//Prepare the output file
			File file = new File(filename);
			Result result = new StreamResult(file);

			//Write the DOM document to the file
			Transformer xformer = null;
			try {
				// A stylesheet that fails to compile is caught here, so WRITE_ERROR names the
				// stylesheet and nothing is written.
				xformer = getTransformer(xslString);
			} catch (Exception e) {
				WRITE_ERROR =
						"The supplied transformer '" + xslString + "' has an error: " + e;
				return;
			}

			// The StreamResult wraps the File, so the output goes straight to filename.
			xformer.transform(source, result);
		} catch (TransformerConfigurationException tce) {
			WRITE_ERROR =
					"Configuration problem while writing xml file: " + tce;
		} catch (TransformerException te) {
			WRITE_ERROR =
					"Error writing xml file: " + te;
		}
	}

	/**
	 * Compiles the XSL into Templates and returns a new Transformer from them. Any compile error
	 * propagates to the caller, and writeXmlFile turns it into WRITE_ERROR.
	 */
	public Transformer getTransformer(String xsl) throws Exception {
		Source xslSource =
				new StreamSource(new StringReader(xsl));
		TransformerFactory sFactory =
				TransformerFactory.newInstance();
		Templates template = sFactory.newTemplates(xslSource);
		Transformer xformer = template.newTransformer();
		return xformer;
	}
}
