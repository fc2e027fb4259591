/*
 * Converts triangles between the object editor and text file formats: AutoCAD DXF, POV-Ray RAW
 * with and without color, POV-Ray scene source, QuickTime 3D text, and comma or tab separated
 * values. Each importer first calls importPreparation, which needs a single active polygon group
 * and opens the file named in the IMP window read-only. It then adds each parsed triangle through
 * addPolygon and finishes in importSpecificEndMessage, which reports the count and closes the
 * file. Each exporter calls exportPreparation, which needs a file name and a non-empty selection
 * and truncates the target, then writes the selected polygons and closes. The fields file and
 * report carry this state between the preparation step and the parsing or writing step, so
 * preparation must come first.
 */
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Holds a single open file at a time in the field file, so a second import or export started on
 * the same instance would replace the file handle used by the first.
 */
class ImportExportRoutines {
    public ImportExportRoutines() {
    }

    // AutoCAD DXF format

    public void importDXF() {
        PolygonGroup pgroup;
        boolean validPolygon;
        float x1, y1, x2, y2, x3, y3, x4, y4, z1, z2, z3, z4;
        // Counts triangles added, not file entities, so a four-cornered face that is split adds
        // two.
        int numberFound = 0;
        boolean isQuad;
        boolean entityNameFullyRead;

        // A null result means an alert has already been queued and no file was opened, so
        // returning here needs no close.
        pgroup = importPreparation("AutoCAD DXF format (3DFACE and POLYLINE only)");
        if (pgroup == null)
            return;

        try {
            // Stops once fewer than two bytes remain, so a last line of a single character is
            // never examined.
            while (file.getFilePointer() < file.length() - 1) {
                // DXF alternates group-code lines with value lines; any line that is not a
                // recognised entity name is simply consumed, and the next iteration reads the line
                // after it.
                String entityName = file.readLine();
                validPolygon = false;
                isQuad = false;
                // Cleared for every entity so that a three-vertex polyline cannot reuse the fourth
                // corner of an earlier quad; the unused fourth corner then stays at zero.
                x1 = y1 = z1 = x2 = y2 = z2 = x3 = y3 = z3 = x4 = y4 = z4 = 0.0f;

                // Compared without removing spaces, unlike the POLYLINE and VERTEX names, so a
                // padded 3DFACE name is not recognised.
                if (entityName.equalsIgnoreCase("3DFACE")) {
                    isQuad = true;
                    entityNameFullyRead = true;

                    // Leaves the pointer on the line after the group code 10, so the next read is
                    // the first corner's x value.
                    readThreeFiveOrSevenLinesDependingWhen10IsFound();
                    x1 = getFloat(file.readLine());
                    file.readLine();
                    y1 = getFloat(file.readLine());
                    file.readLine();
                    z1 = getFloat(file.readLine());
                    // Each value is followed by the next group-code line (20, 30, 11 and so on),
                    // which is read and discarded; this one is the 11 that introduces the second
                    // corner.
                    file.readLine();

                    x2 = getFloat(file.readLine());
                    file.readLine();
                    y2 = getFloat(file.readLine());
                    file.readLine();
                    z2 = getFloat(file.readLine());
                    file.readLine();

                    x3 = getFloat(file.readLine());
                    file.readLine();
                    y3 = getFloat(file.readLine());
                    file.readLine();
                    z3 = getFloat(file.readLine());
                    file.readLine();

                    x4 = getFloat(file.readLine());
                    file.readLine();
                    y4 = getFloat(file.readLine());
                    file.readLine();
                    // No group code is consumed after the last value, so the next iteration reads
                    // that code as an entity name, fails to match it, and moves on.
                    z4 = getFloat(file.readLine());
                    validPolygon = true;
                } else if (withoutSpaces(entityName).equalsIgnoreCase("POLYLINE")) {
                    // Set before any vertex is read, so every polyline that reaches this branch
                    // adds a polygon; getFloat turns unreadable values into 0 instead of rejecting
                    // them.
                    validPolygon = true;

                    // Skips the polyline header up to and including the first VERTEX entity name,
                    // compared without case or spaces.
                    readUntilTextFound("vertex");

                    // There now follows information about the first vertex!
                    readThreeFiveOrSevenLinesDependingWhen10IsFound();
                    x1 = getFloat(file.readLine());
                    file.readLine();
                    y1 = getFloat(file.readLine());
                    file.readLine();
                    z1 = getFloat(file.readLine());
                    // End of first vertex

                    // There now follows information about the second vertex!
                    readThreeFiveOrSevenLinesDependingWhen10IsFound();
                    x2 = getFloat(file.readLine());
                    file.readLine();
                    y2 = getFloat(file.readLine());
                    file.readLine();
                    z2 = getFloat(file.readLine());
                    // End of second vertex

                    // There now follows information about the third vertex!
                    readThreeFiveOrSevenLinesDependingWhen10IsFound();
                    x3 = getFloat(file.readLine());
                    file.readLine();
                    y3 = getFloat(file.readLine());
                    file.readLine();
                    z3 = getFloat(file.readLine());
                    // End of third vertex

                    file.readLine(); // Advance to the line that names the next entity

                    // A fourth VERTEX makes a quad; any other name, such as the end of the
                    // sequence, leaves a triangle. Vertices after the fourth are not matched by
                    // the outer loop and are skipped line by line.
                    if (withoutSpaces(file.readLine()).equalsIgnoreCase("vertex")) {
                        isQuad = true;

                        // There now follows information about the fourth
                        // vertex!
                        readThreeFiveOrSevenLinesDependingWhen10IsFound();

                        x4 = getFloat(file.readLine());
                        file.readLine();
                        y4 = getFloat(file.readLine());
                        file.readLine();
                        z4 = getFloat(file.readLine());
                    }
                }
                if (validPolygon) {
                    // Math.random() is below 1, so the blue component falls in 80..179 and red and
                    // green stay at 100; both triangles of a split quad share this color.
                    int r = 100, g = 100, b = 80 + (int) (Math.random() * 100.0);

                    if (!isQuad) {
                        numberFound++;
                        addPolygon(pgroup, r, g, b, 255, x1, y1, z1, x2, y2, z2, x3, y3, z3);
                    } else {
                        // Logic to check for duplicate points and triangulate
                        // as necessary

                        boolean duplicate = false;
                        // Names the later corner of a coincident pair, which is the one dropped.
                        // Every pair is tested and the last match wins: if only v1 equals v2 the
                        // result is 2 and the triangle is v1,v3,v4; if v3 equals v4, as in faces
                        // written by exportDXF, the result is 4 and the triangle is v1,v2,v3. If
                        // v1 equals v2 and v3 equals v4, the result is still 4, and v1,v2,v3 is
                        // kept with two coincident corners.
                        int neededVertex = 1;

                        if (floatsClose(x1, x2) && floatsClose(y1, y2) && floatsClose(z1, z2)) {
                            duplicate = true;
                            neededVertex = 2;
                        }
                        if (floatsClose(x1, x3) && floatsClose(y1, y3) && floatsClose(z1, z3)) {
                            duplicate = true;
                            neededVertex = 3;
                        }
                        if (floatsClose(x1, x4) && floatsClose(y1, y4) && floatsClose(z1, z4)) {
                            duplicate = true;
                            neededVertex = 4;
                        }
                        if (floatsClose(x2, x3) && floatsClose(y2, y3) && floatsClose(z2, z3)) {
                            duplicate = true;
                            neededVertex = 3;
                        }
                        if (floatsClose(x2, x4) && floatsClose(y2, y4) && floatsClose(z2, z4)) {
                            duplicate = true;
                            neededVertex = 4;
                        }
                        if (floatsClose(x3, x4) && floatsClose(y3, y4) && floatsClose(z3, z4)) {
                            duplicate = true;
                            neededVertex = 4;
                        }

                        // Triangulate, dropping duplicate as necessary
                        if (!duplicate) {
                            // With four distinct corners the face is split along the v1–v3
                            // diagonal into v1,v2,v3 and v1,v3,v4, which assumes the corners run
                            // in order around the face.
                            numberFound += 2;
                            addPolygon(pgroup, r, g, b, 255, x1, y1, z1, x2, y2, z2, x3, y3, z3);
                            addPolygon(pgroup, r, g, b, 255, x1, y1, z1, x3, y3, z3, x4, y4, z4);
                        } else if (neededVertex == 2) {
                            numberFound++;
                            addPolygon(pgroup, r, g, b, 255, x1, y1, z1, x3, y3, z3, x4, y4, z4);
                        } else if (neededVertex == 3) {
                            numberFound++;
                            addPolygon(pgroup, r, g, b, 255, x1, y1, z1, x2, y2, z2, x4, y4, z4);
                        } else if (neededVertex == 4) {
                            numberFound++;
                            addPolygon(pgroup, r, g, b, 255, x1, y1, z1, x2, y2, z2, x3, y3, z3);
                        }
                    }
                }
                // else the entity is not understood, and file pointer lies in
                // preparation for next entry
            }
        } catch (IOException e) {
            Debug.error("General file error during import.");
        }
        importSpecificEndMessage(numberFound);
    }

    /**
     * Reads lines until one equals text, ignoring case and spaces, or until fewer than two bytes
     * remain. The matching line is consumed, so the pointer ends on the line after it.
     */
    private void readUntilTextFound(String text) {
        String s = null;
        try {
            while (file.getFilePointer() < file.length() - 1
                    && !withoutSpaces(s = file.readLine()).equalsIgnoreCase(text)) {
            }
        } catch (IOException e) {
            Debug.error("General file error during import.");
        }
    }

    /**
     * Reads two lines, then a third. If the third is 10 it stops after three lines; otherwise it
     * reads a fourth and fifth and stops if the fifth is 10. Failing that it reads two more, seven
     * in all, without checking for 10. This fits entities with one, two or three group-code pairs
     * before the coordinates.
     */
    private void readThreeFiveOrSevenLinesDependingWhen10IsFound() {
        try {
            file.readLine();
            file.readLine();
            if (!withoutSpaces(file.readLine()).equals("10")) {
                file.readLine();
                if (!withoutSpaces(file.readLine()).equals("10")) {
                    file.readLine();
                    file.readLine();
                }
            }
        } catch (IOException e) {
            Debug.error("General file error during import.");
        }
    }

    /**
     * Removes only the space character; tabs and other whitespace are kept.
     */
    private String withoutSpaces(String st) {
        return StringTools.characterRemove(st, ' ');
    }

    /**
     * The exact test handles two zeros, whose ratio 0/0 would be NaN and fail the range test
     * below.
     */
    private boolean floatsClose(float a, float b) {
        if (a == b)
            return true;

        // A relative test: 100.0 against 100.005 gives about 0.99995, which counts as close.
        // Opposite signs give a negative ratio, a zero divisor gives an infinite ratio, and a zero
        // against a non-zero value gives 0, so none of these count as close, however small the
        // difference.
        float ec = a / b; // equality coefficient

        if (ec < 1.0001f && ec > 0.9999f)
            return true;
        else
            return false;
    }

    /**
     * Writes one DXF 3DFACE per selected polygon after a header copied from a separate file, then
     * closes the section and the file.
     */
    public void exportDXF() {
        if (!exportPreparation("AutoCAD DXF format"))
            return;

        try {
            // Opened relative to the working directory; if it is missing, the IOException is
            // caught below and the export file is closed having been truncated but never written.
            RandomAccessFile scrap = new RandomAccessFile("dxfheadr", "r");
            byte[] data = new byte[(int) scrap.length()];
            scrap.read(data, 0, (int) scrap.length());
            // writeBytes keeps only the low byte of each char, which reproduces the header
            // unchanged when it is plain ASCII.
            file.writeBytes(new String(data));

            Polygon p;

            for (int i = 0; i < Reference.objectEditor.selectedPolygons.size(); i++) {
                p = Reference.objectEditor.selectedPolygons.elementAt(i);

                // Group code 8 gives layer name 1 and group code 62 gives color number 1 for every
                // face; the polygon's own color is not written.
                file.writeBytes("0\r\n3DFACE\r\n" + "8\r\n1\r\n" + "62\r\n1\r\n");

                // Floats are concatenated with Float.toString, so very small or large coordinates
                // appear in exponent form such as 1.0E-5.
                file.writeBytes("10\r\n" + p.v1.x + "\r\n" + "20\r\n" + p.v1.y + "\r\n" + "30\r\n"
                        + p.v1.z + "\r\n");

                file.writeBytes("11\r\n" + p.v2.x + "\r\n" + "21\r\n" + p.v2.y + "\r\n" + "31\r\n"
                        + p.v2.z + "\r\n");

                file.writeBytes("12\r\n" + p.v3.x + "\r\n" + "22\r\n" + p.v3.y + "\r\n" + "32\r\n"
                        + p.v3.z + "\r\n");

                // The fourth corner repeats the third, making the face a triangle
                file.writeBytes("13\r\n" + p.v3.x + "\r\n" + "23\r\n" + p.v3.y + "\r\n" + "33\r\n"
                        + p.v3.z + "\r\n");
            }

            file.writeBytes("0\r\nENDSEC\r\n" + "0\r\nEOF\r\n");

            // report was set by exportPreparation, so the alert names the file, format and polygon
            // count.
            Reference.alertManager
                    .messageQueued(new StringBuffer().append(report).append("Done.").toString());
        } catch (IOException e) {
            Debug.error("General file error during export.");
        }

        // Runs after an IOException as well, so the file is not left open.
        closeDataFile();
    }

    // end of ImportDXF and ExportDXF

    // POV-Ray Default RAW format - Import and Export

    public void importRAWDefault() {
        PolygonGroup pgroup;
        int numberFound = 0;

        pgroup = importPreparation("POV-Ray RAW, Default format (no color)");
        if (pgroup == null)
            return;

        try {
            String line;
            // Same end-of-file test as importDXF, so a one-byte last line is skipped.
            while (file.getFilePointer() < file.length() - 1) {
                line = file.readLine();

                // Each line must hold exactly nine coordinates, split first on spaces and then on
                // tabs; a line mixing the two separators matches neither and is skipped.
                String[] words = StringTools.breakSentenceIntoWords(line, " ");
                if (words.length != 9) {
                    words = StringTools.breakSentenceIntoWords(line, "\t");
                    if (words.length != 9)
                        continue; // Not a polygon line, so skip it
                }

                try {
                    // RAW carries no color, so triangles come in opaque white; getFloat turns an
                    // unparsable word into 0, so a nine-word line with a bad number still adds a
                    // triangle.
                    addPolygon(pgroup, 255, 255, 255, 255, getFloat(words[0]),
                            getFloat(words[1]), getFloat(words[2]), getFloat(words[3]),
                            getFloat(words[4]), getFloat(words[5]), getFloat(words[6]),
                            getFloat(words[7]), getFloat(words[8]));
                    numberFound++;
                } catch (NumberFormatException e) {
                }
            }
        } catch (IOException e) {
            Debug.error("General file error during import.");
        }
        importSpecificEndMessage(numberFound);
    }

    /**
     * Writes one line per selected polygon with its nine coordinates separated by single spaces,
     * the layout importRAWDefault reads back.
     */
    public void exportRAWDefault() {
        if (!exportPreparation("POV-Ray RAW, Default Format (no color)"))
            return;

        try {
            Polygon p;

            for (int i = 0; i < Reference.objectEditor.selectedPolygons.size(); i++) {
                p = Reference.objectEditor.selectedPolygons.elementAt(i);

                file.writeBytes("" + p.v1.x + " " + p.v1.y + " " + p.v1.z + " " + p.v2.x + " "
                        + p.v2.y + " " + p.v2.z + " " + p.v3.x + " " + p.v3.y + " " + p.v3.z
                        + "\r\n");
            }

            Reference.alertManager
                    .messageQueued(new StringBuffer().append(report).append("Done.").toString());
        } catch (IOException e) {
            Debug.error("General file error during export");
        }

        closeDataFile();
    }

    // end of RAWDefault Import and Export

    // POV-Ray RAW format WITH color - Import and Export

    public void importRAWColor() {
        PolygonGroup pgroup;
        int numberFound = 0;

        pgroup = importPreparation("POV-Ray RAW, Fractint Color");
        if (pgroup == null)
            return;

        try {
            String line;
            while (file.getFilePointer() < file.length() - 1) {
                line = file.readLine();

                String[] words = StringTools.breakSentenceIntoWords(line, " ");
                // Twelve words: three color components then nine coordinates.
                if (words.length != 12) {
                    words = StringTools.breakSentenceIntoWords(line, "\t");
                    if (words.length != 12)
                        continue; // Not a polygon line, so skip it
                }

                try {
                    // Color components are read as fractions and truncated after scaling, so 0.5
                    // becomes 127 and 1.0 becomes 255.
                    addPolygon(pgroup, (int) (getFloat(words[0]) * 255),
                            (int) (getFloat(words[1]) * 255), (int) (getFloat(words[2]) * 255), 255,
                            getFloat(words[3]), getFloat(words[4]), getFloat(words[5]),
                            getFloat(words[6]), getFloat(words[7]), getFloat(words[8]),
                            getFloat(words[9]), getFloat(words[10]), getFloat(words[11]));
                    numberFound++;
                } catch (NumberFormatException e) {
                }
            }
        } catch (IOException e) {
            Debug.error("General file error during import.");
        }
        importSpecificEndMessage(numberFound);
    }

    public void exportRAWColor() {
        if (!exportPreparation("POV-Ray RAW, Fractint Color"))
            return;

        try {
            Polygon p;

            for (int i = 0; i < Reference.objectEditor.selectedPolygons.size(); i++) {
                p = Reference.objectEditor.selectedPolygons.elementAt(i);

                // Divides by 255 so that colors are written as fractions in 0..1, the scale
                // importRAWColor multiplies back.
                file.writeBytes(""

                        + p.color.red() / 255.0f + " " + p.color.green() / 255.0f + " "
                        + p.color.blue() / 255.0f + " "

                        + p.v1.x + " " + p.v1.y + " " + p.v1.z + " " + p.v2.x + " " + p.v2.y + " "
                        + p.v2.z + " " + p.v3.x + " " + p.v3.y + " " + p.v3.z + "\r\n");
            }

            Reference.alertManager
                    .messageQueued(new StringBuffer().append(report).append("Done.").toString());
        } catch (IOException e) {
            Debug.error("General file error during export");
        }

        closeDataFile();
    }

    // end of RAWColor Import and Export

    // POV-Ray

    public void exportPovRay() {
        if (!exportPreparation("POV-Ray"))
            return;

        try {
            // The camera is placed at the scene's camera position and always aimed at the origin.
            file
                    .writeBytes("#include \"colors.inc\"\r\n" + "#include \"shapes.inc\"\r\n"
                            + "#include \"textures.inc\"\r\n" + "\r\n"
                            + "camera {location <" + Reference.scene.cameraX + ", "
                            + Reference.scene.cameraY + ", " + Reference.scene.cameraZ + ">\r\n"
                            + "        look_at <0, 0, 0> }\r\n" + "\r\n");

            // One light_source per light in the rendering scene, placed at its camera-space
            // position; each channel is divided by 50, so a stored value of 50 gives 1.0.
            for (int i = 0; i < Reference.scene.lightManager.numberOfLightsInRenderingScene; i++)
                file.writeBytes("light_source { <"
                        + Reference.scene.lightManager.lightCameraSpaceX[i] + ", "
                        + Reference.scene.lightManager.lightCameraSpaceY[i] + ", "
                        + Reference.scene.lightManager.lightCameraSpaceZ[i] + "> color "

                        + "red " + Reference.scene.lightManager.lightRed[i] / 50.0f + " " + "green "
                        + Reference.scene.lightManager.lightGreen[i] / 50.0f + " " + "blue "
                        + Reference.scene.lightManager.lightBlue[i] / 50.0f + "}\r\n");

            // A single white Shiny texture is declared and applied to the whole union, so
            // per-polygon colors are not exported.
            file
                    .writeBytes("\r\n/* Texture for object exported from 3D Matrix */\r\n"
                            + "#declare exportedObject = texture {\r\n"
                            + "  finish { Shiny }\r\n"
                            + "  pigment { color red 1.000 green 1.000 blue 1.000 }\r\n"
                            + "}\r\n" + "\r\n" + "/* Object data */\r\n" + "union {\r\n");

            Polygon p;

            for (int i = 0; i < Reference.objectEditor.selectedPolygons.size(); i++) {
                p = Reference.objectEditor.selectedPolygons.elementAt(i);

                // Each triangle is written inside the union with its corners as angle-bracketed
                // vectors, the layout importPovRay parses.
                file.writeBytes(""

                        + "  triangle { <" + p.v1.x + ", " + p.v1.y + ", " + p.v1.z + ">, <"
                        + p.v2.x + ", " + p.v2.y + ", " + p.v2.z + ">, <" + p.v3.x + ", " + p.v3.y
                        + ", " + p.v3.z + "> }\r\n");
            }

            file.writeBytes("  texture { exportedObject }\r\n");
            file.writeBytes("}\r\n");

            Reference.alertManager
                    .messageQueued(new StringBuffer().append(report).append("Done.").toString());
        } catch (IOException e) {
            Debug.error("General file error during export");
        }

        closeDataFile();
    }

    public void importPovRay() {
        PolygonGroup pgroup;
        int numberFound = 0;

        pgroup = importPreparation("POV-Ray format (triangles only)");
        if (pgroup == null)
            return;

        try {
            final String spaceSet = " ";

            final char[] unwantedCharacters = new char[] { ',', '{', '}', '<', '>', '\n', '\r' };
            String text;

            // The whole file is read into memory at once; the int cast limits this to files under
            // 2 GB.
            byte[] data = new byte[(int) file.length()];
            file.read(data, 0, (int) file.length());
            text = new String(data);

            // Punctuation and line breaks become spaces so that the text "triangle { <0,0,0>,
            // <1,0,0>, <0,1,0> }" turns into the word triangle followed by nine numbers.
            for (int i = 0; i < unwantedCharacters.length; i++)
                text = StringTools.characterReplace(text, unwantedCharacters[i], ' ');

            // Repeated spaces are collapsed so that splitting on a single space yields no empty
            // words.
            text = StringTools.removeRepeatedCharacters(text, ' ');

            Vector breakup = StringTools.breakStringIntoWordsSeparatedByStringCaseInsensitive(text,
                    spaceSet);

            boolean record = false;
            // The bound keeps i+9 inside the vector; a triangle whose ninth number is the last
            // word starts at size-10 and is still reached.
            for (int i = 0; i < breakup.size() - 9; i++) {
                if (((String) breakup.elementAt(i)).equalsIgnoreCase("triangle"))
                    try {
                        // Imported triangles are opaque white, matching the single white texture
                        // exportPovRay writes.
                        addPolygon(pgroup, 255, 255, 255, 255,
                                getFloat((String) breakup.elementAt(i + 1)), getFloat((String) breakup
                                        .elementAt(i + 2)), getFloat((String) breakup.elementAt(i + 3)), getFloat((String) breakup
                                .elementAt(i + 4)), getFloat((String) breakup.elementAt(i + 5)), getFloat((String) breakup
                                .elementAt(i + 6)), getFloat((String) breakup.elementAt(i + 7)), getFloat((String) breakup
                                .elementAt(i + 8)), getFloat((String) breakup.elementAt(i + 9)));
                        numberFound++;
                    } catch (NumberFormatException e) {
                    }
            }
        } catch (IOException e) {
            Debug.error("General file error during import.");
        }
        importSpecificEndMessage(numberFound);
    }

    // QuickTime 3D

    public void importQD3D() {
        PolygonGroup pgroup;
        int numberFound = 0;

        pgroup = importPreparation("Apple Quicktime 3D format");
        if (pgroup == null)
            return;

        try {

            String text;

            byte[] data = new byte[(int) file.length()];
            file.read(data, 0, (int) file.length());
            text = new String(data);

            // Parentheses and line breaks become spaces so that the words after Triangle are its
            // nine coordinates and the words after DiffuseColor are its three components.
            text = StringTools.characterReplace(text, '(', ' ');
            text = StringTools.characterReplace(text, ')', ' ');

            text = StringTools.characterReplace(text, '\n', ' ');
            text = StringTools.characterReplace(text, '\r', ' ');

            text = StringTools.removeRepeatedCharacters(text, ' ');

            String[] words = StringTools.breakSentenceIntoWords(text, " ");

            boolean record = false; // True while a triangle has been found that has no color yet
            Polygon p = null;
            // The bound keeps DiffuseColor's three values in range; Triangle gets its own tighter
            // bound because it needs nine.
            for (int i = 0; i < words.length - 3; i++) {
                if (words[i].equalsIgnoreCase("Triangle") && i < words.length - 9)
                    try {
                        // The returned polygon is kept so that a DiffuseColor found later can
                        // recolor it after it has been added to the group.
                        p = addPolygon(pgroup, 255, 255, 255, 255, getFloat(words[i + 1]),
                                getFloat(words[i + 2]), getFloat(words[i + 3]),
                                getFloat(words[i + 4]), getFloat(words[i + 5]),
                                getFloat(words[i + 6]), getFloat(words[i + 7]),
                                getFloat(words[i + 8]), getFloat(words[i + 9]));

                        numberFound++;

                        record = true;
                    } catch (NumberFormatException e) {
                        continue;
                    }

                // Applies only to the most recent triangle and only once; further DiffuseColor
                // entries are ignored until another triangle is found. exportQD3D writes each
                // color after its triangle, which matches this order.
                if (words[i].equalsIgnoreCase("DiffuseColor") && record == true)
                    try {
                        // Fractions are scaled and truncated, so 1.0 gives 255 and 0.5 gives 127.
                        int r = (int) (getFloat(words[i + 1]) * 255);
                        int g = (int) (getFloat(words[i + 2]) * 255);
                        int b = (int) (getFloat(words[i + 3]) * 255);

                        // Replaces the white color given at creation on the polygon already in the
                        // group.
                        p.color = new JCColor(r, g, b, 255);

                        record = false;
                    } catch (NumberFormatException e) {
                    }
            }
        } catch (IOException e) {
            Debug.error("General file error during import.");
        }
        importSpecificEndMessage(numberFound);
    }

    public void exportQD3D() {
        if (!exportPreparation("Apple Quicktime 3D format"))
            return;

        try {
            Polygon p;

            for (int i = 0; i < Reference.objectEditor.selectedPolygons.size(); i++) {
                p = Reference.objectEditor.selectedPolygons.elementAt(i);

                // Each polygon is a container holding the triangle followed by a nested container
                // with its attribute set and diffuse color.
                file.writeBytes("Container (\r\n" + " Triangle (\r\n");

                file.writeBytes("  " + p.v1.x + " " + p.v1.y + " " + p.v1.z + "\r\n");
                file.writeBytes("  " + p.v2.x + " " + p.v2.y + " " + p.v2.z + "\r\n");
                file.writeBytes("  " + p.v3.x + " " + p.v3.y + " " + p.v3.z + "\r\n");

                file.writeBytes(" )\r\n");

                file.writeBytes(" Container (\r\n" + "  AttributeSet ( )\r\n");

                // Alpha is not written; importQD3D gives every triangle an alpha of 255.
                file.writeBytes("  DiffuseColor ( " + p.color.red() / 255.0f + " "
                        + p.color.green() / 255.0f + " " + p.color.blue() / 255.0f + " )\r\n");

                file.writeBytes(" )\r\n" + ")\r\n");
            }

            Reference.alertManager
                    .messageQueued(new StringBuffer().append(report).append("Done.").toString());
        } catch (IOException e) {
            Debug.error("General file error during export");
        }

        closeDataFile();
    }

    // end of QD3D Import and Export

    // Comma-separated value format - Import and Export

    public void importCSV() {
        PolygonGroup pgroup;

        pgroup = importPreparation("J-Cad Comma Separated Value format");
        if (pgroup == null)
            return;
        // The active group is passed on because importSV adds to it without looking it up again.
        importSV(pgroup, ',');
    }

    // Tab-separated value format - Import and Export

    public void importCTV() {
        PolygonGroup pgroup;

        pgroup = importPreparation("J-Cad Tab Separated Value format");
        if (pgroup == null)
            return;
        importSV(pgroup, '\t');
    }

    // Shared by the CSV and CTV importers
    private void importSV(PolygonGroup pgroup, char separator) {
        int numberFound = 0;

        try {
            String line;

            while (file.getFilePointer() < file.length() - 1) {
                line = file.readLine();

                // The header row written by exportSV also has thirteen fields, but
                // Integer.parseInt throws on "red", so that row is skipped.
                String[] words = StringTools.breakSentenceIntoWords(line, "" + separator);

                if (words.length != 13) // Not a polygon line, so skip it
                    continue;

                try {
                    // Integer.parseInt does not strip spaces, so " 255" makes the line be skipped,
                    // while the coordinate fields go through getFloat, which removes spaces first.
                    addPolygon(pgroup, Integer.parseInt(words[0]), Integer
                            .parseInt(words[1]), Integer.parseInt(words[2]), Integer
                            .parseInt(words[3]), getFloat(words[4]), getFloat(words[5]),
                            getFloat(words[6]), getFloat(words[7]), getFloat(words[8]),
                            getFloat(words[9]), getFloat(words[10]), getFloat(words[11]),
                            getFloat(words[12]));
                    numberFound++;
                } catch (NumberFormatException e) {
                }
            }
        } catch (IOException e) {
            Debug.error("General file error during import.");
        }
        importSpecificEndMessage(numberFound);
    }

    /**
     * Closes the import file in every case; the view windows are refreshed only when at least one
     * triangle was added. A DXF quad counts as two.
     */
    private void importSpecificEndMessage(int numberFound) {
        if (numberFound == 0)
            Reference.alertManager.messageQueued("Invalid format - no polygons were imported.");
        else {
            Reference.alertManager.messageQueued(new StringBuffer().append(numberFound).append(
                    " polygons successfully imported.").toString());
            Reference.renderer.updateAllViewWindows();
        }
        closeDataFile();
    }

    public void exportCSV() {
        if (!exportPreparation("J-Cad Comma Separated Value format"))
            return;
        exportSV(',');
    }

    public void exportCTV() {
        if (!exportPreparation("J-Cad Tab Separated Value format"))
            return;
        exportSV('\t');
    }

    private void exportSV(char separator) {
        try {
            Polygon p;
            // Writes a header row naming the thirteen columns in the order importSV expects.
            file.writeBytes("red" + separator + "green" + separator + "blue" + separator + "alpha"
                    + separator + "x1" + separator + "y1" + separator + "z1" + separator + "x2"
                    + separator + "y2" + separator + "z2" + separator + "x3" + separator + "y3"
                    + separator + "z3" + "\r\n");
            for (int i = 0; i < Reference.objectEditor.selectedPolygons.size(); i++) {
                p = Reference.objectEditor.selectedPolygons.elementAt(i);

                // Color channels and alpha are written as integers, so a round trip through
                // importSV keeps them unchanged.
                file.writeBytes("" + p.color.red() + separator + p.color.green() + separator
                        + p.color.blue() + separator + p.color.alpha() +

                        separator +

                        p.v1.x + separator + p.v1.y + separator + p.v1.z + separator + p.v2.x
                        + separator + p.v2.y + separator + p.v2.z + separator + p.v3.x + separator
                        + p.v3.y + separator + p.v3.z + "\r\n");
            }

            Reference.alertManager
                    .messageQueued(new StringBuffer().append(report).append("Done.").toString());
        } catch (IOException e) {
            Debug.error("General file error during export");
        }

        closeDataFile();
    }

    // end of CSV and CTV Import and Export

    private String report = "";

    /**
     * The group is checked before the file name, so no file is opened when no single group is
     * active. On success the file stays open for the caller and report describes the import.
     */
    private PolygonGroup importPreparation(final String format) {
        PolygonGroup pgroup = Reference.objectEditor.singleActivePolygonGroup();

        if (pgroup == null) {
            Reference.alertManager.messageQueued("You must select a single Polygon Group from the Object Browser into which the polygons will be imported.");
            return null;
        }

        if (getImportFilename().equals("")) {
            Reference.alertManager.messageQueued("Please enter an import file name.");
            return null;
        } else if (!openDataFileReadOnly(getImportFilename())) {
            Reference.alertManager.messageQueued("Cannot open file '"
                    + getImportFilename() + "'.");
            return null;
        } else {
            report = "Importing polygons from '" + getImportFilename()
                    + "' to Polygon Group " + "'"
                    + pgroup.name + "' using "
                    + format + ". ";
        }

        // Reached only when every check has passed and the file is open.
        Reference.virtualScreen.repeatedUpdateThroughSubframes();

        return pgroup;
    }

    /**
     * The file is opened last, so an existing file is not truncated when the name is empty or
     * nothing is selected.
     */
    private boolean exportPreparation(final String format) {
        if (getExportFilename().equals("")) {
            Reference.alertManager.messageQueued("Please enter an export file name.");
            return false;
        } else if (Reference.objectEditor.selectedPolygons.size() == 0) {
            Reference.alertManager.messageQueued("The polygons you wish to export must be selected.");
            return false;
        } else if (!openDataFileForExport(getExportFilename())) {
            Reference.alertManager.messageQueued("Cannot open file '"
                    + getExportFilename() + "'.");
            return false;
        } else {
            report = "Exporting " + Reference.objectEditor.selectedPolygons.size()
                    + " selected polygons to '" + getExportFilename()
                    + "' in " + format + ". ";
        }

        Reference.virtualScreen.repeatedUpdateThroughSubframes();

        return true;
    }

    /**
     * Both file names come from input boxes in the same IMP window.
     */
    private String getImportFilename() {
        return Reference.gui.getWindow("IMP").getInputBox("IMPORT_NAME").text;
    }

    private String getExportFilename() {
        return Reference.gui.getWindow("IMP").getInputBox("EXPORT_NAME").text;
    }

    /**
     * Adds the triangle to the given group without selecting it and returns the new polygon so
     * callers can change it later.
     */
    private Polygon addPolygon(final PolygonGroup pgroup, int r, int g, int b, int a, float x1,
            float y1, float z1, float x2, float y2, float z2, float x3, float y3, float z3) {
        return Reference.objectEditor.addArbitraryPolygonNoSelect(pgroup, new Vertex(x1, y1, z1),
                new Vertex(x2, y2, z2), new Vertex(x3, y3, z3), new JCColor(r, g, b, a));
    }

    // Basic data functions

    private RandomAccessFile file;

    /**
     * Mode rw creates the file if needed; setLength(0) discards old contents so that a shorter
     * export leaves no trailing bytes, and seek(0) starts writing at the beginning.
     */
    private boolean openDataFileForExport(String filename) {
        try {
            file = new RandomAccessFile(filename, "rw");
            file.setLength(0);
            file.seek(0);
            return true;
        } catch (IOException ioEx) {
            return false;
        }
    }

    /**
     * Mode r throws when the file does not exist, which is reported as false.
     */
    private boolean openDataFileReadOnly(String filename) {
        try {
            file = new RandomAccessFile(filename, "r");
            return true;
        } catch (IOException ioEx) {
            return false;
        }
    }

    /**
     * Callers ignore the result, so a failed close goes unreported.
     */
    private boolean closeDataFile() {
        try {
            file.close();
            return true;
        } catch (IOException ioEx) {
            return false;
        }
    }

    /**
     * Moves the pointer to the current length so that the next write appends.
     */
    private void goToEndOfFile() {
        try {
            file.seek(file.length());
        } catch (IOException ioEx) {
            Debug.error("General error in seeking end of file");
        }
    }

    /**
     * Spaces are removed before parsing, so "1 .5" parses as 1.5; any exception, including a
     * malformed number, yields 0.0 instead of propagating.
     */
    private float getFloat(String st) {
        try {
            return Float.parseFloat(withoutSpaces(st));
        } catch (Exception e) {
            return 0.0f;
        }
    }

    // End basic data functions
}
