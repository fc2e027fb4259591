/**
 * Carries an instruction name and a parameter string from an internal hyperlink, and process()
 * sends it to the matching object-browser handler. The instruction is compared without regard to
 * case against a fixed set of twelve names. The parameter string is passed to the chosen handler
 * unchanged. An unrecognised instruction does not throw; instead an alert message naming it is
 * queued.
 */
class InternalInstructionHyperlink {

	String instruction;
	String parameters;

	public InternalInstructionHyperlink (String instruction,String parameters) {
		this.instruction = instruction;
		this.parameters = parameters;
	}

	public void process () {
		// Matching ignores case, so "FOLDERTITLECLICKED" also reaches folderTitleClicked.
		// Reference.objectBrowser and instruction are dereferenced without null checks, so
		// process() needs both to be set.
		if (instruction.equalsIgnoreCase("folderTitleClicked")) {
			Reference.objectBrowser.folderTitleClicked(parameters);
		} else if (instruction.equalsIgnoreCase("folderIconClicked")) {
			Reference.objectBrowser.folderIconClicked(parameters);
		} else if (instruction.equalsIgnoreCase("polygonGroupTitleClicked")) {
			Reference.objectBrowser.polygonGroupTitleClicked(parameters);
		} else if (instruction.equalsIgnoreCase("polygonGroupIconClicked")) {
			Reference.objectBrowser.polygonGroupIconClicked(parameters);
		} else if (instruction.equalsIgnoreCase("inbuiltLightTitleClicked")) {
			Reference.objectBrowser.inbuiltLightTitleClicked(parameters);
		} else if (instruction.equalsIgnoreCase("inbuiltLightIconClicked")) {
			Reference.objectBrowser.inbuiltLightIconClicked(parameters);
		} else if (instruction.equalsIgnoreCase("specialPointTitleClicked")) {
			Reference.objectBrowser.specialPointTitleClicked(parameters);
		} else if (instruction.equalsIgnoreCase("specialPointIconClicked")) {
			Reference.objectBrowser.specialPointIconClicked(parameters);
		} else if (instruction.equalsIgnoreCase("representationTitleClicked")) {
			Reference.objectBrowser.representationTitleClicked(parameters);
		} else if (instruction.equalsIgnoreCase("representationIconClicked")) {
			Reference.objectBrowser.representationIconClicked(parameters);
		} else if (instruction.equalsIgnoreCase("toggleFolderExpanded")) {
			Reference.objectBrowser.toggleFolderExpanded(parameters);
		} else if (instruction.equalsIgnoreCase("togglePolygonGroupExpanded")) {
			Reference.objectBrowser.togglePolygonGroupExpanded(parameters);

		} else {
			// Any other instruction falls through to here: no browser handler runs and the user is
			// told through the alert queue.
			Reference.alertManager.messageQueued("There was an error with the <a instruction=..> tag. The instruction '" + instruction + "' has no interpretation within InternalInstructionHyperlink.");
		}
	}

}
