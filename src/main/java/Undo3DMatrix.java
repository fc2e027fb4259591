/*
 * Keeps an undo/redo history of the 3D matrix model as a list of saved snapshots plus a cursor.
 * createUndoSavedInstance saves the current model before a change, drops the oldest snapshot once
 * the list reaches its limit, and discards anything past the cursor. Undo restores the snapshot at
 * the cursor and steps back, and redo steps forward. The first undo from the top of the history
 * also captures the latest state separately, so that redo can reach it. Each change relabels the
 * Undo and Redo items in every window's popup menus.
 */
import java.util.Vector;

class Undo3DMatrix {

    /**
     * Snapshots in the order they were taken; index 0 is the oldest.
     */
    Vector undoSavedInstances;
    /**
     * Index of the snapshot the next undo restores; -1 means the history is empty or fully undone.
     */
    int undoCursor;
    /**
     * Once the list holds this many snapshots, each new one first drops the oldest.
     */
    public int numberOfUndoSavedInstancesBeforeCycling = 50;
    /**
     * State of the model captured at the first undo from the top of the history, restored by a
     * redo past the last snapshot.
     */
    private UndoSavedInstance specialUndoSavedInstance;
    
    public Undo3DMatrix() {
        undoSavedInstances = new Vector(numberOfUndoSavedInstancesBeforeCycling);
        undoCursor = -1;
    }
    
    public void createUndoSavedInstance(String undoLabel) {
        UndoSavedInstance use = new UndoSavedInstance(this, undoLabel);
        if (undoSavedInstances.size() >= numberOfUndoSavedInstancesBeforeCycling) cycleUndoInstances();
        // The new snapshot goes right after the cursor and everything after it is removed, so a
        // new action discards the redo history; e.g. size 3 and cursor 1 give cursor 2 and size 4
        // after the insert, then index 3 is removed, leaving size 3.
        undoCursor++;
        undoSavedInstances.insertElementAt(use, undoCursor);
        while (undoCursor < undoSavedInstances.size() - 1)
            undoSavedInstances.removeElementAt(undoSavedInstances.size() - 1);
        // After trimming, the cursor must point at the last element.
        if (undoCursor != undoSavedInstances.size() - 1) {
            Reference.alertManager.messageQueued("An error occured with createUndoSavedInstance().");
        }
        updateAllUndoLabelsInPopupMenus();
    }

    private void cycleUndoInstances() {
        if (undoSavedInstances.size() == 0) return;
        if (undoCursor == -1) return;
        ((UndoSavedInstance)undoSavedInstances.elementAt(0)).deletePhysicalFile();
        undoSavedInstances.removeElementAt(0);
        undoCursor--;
    }

    public void undo() {
        if (undoCursor == -1) {
            Reference.alertManager.messageQueued("There is nothing to undo.");
            return;
        }
        // When the cursor is at the top of the history, the current model has no snapshot yet, so
        // it is captured before being overwritten.
        if (undoCursor == undoSavedInstances.size() - 1) {
            // keep the current state so the last undo can be redone
            specialUndoSavedInstance = new UndoSavedInstance(this, "");
            updateAllUndoLabelsInPopupMenus();
            System.out.println("Creating special undo instance");
        }
        ((UndoSavedInstance)undoSavedInstances.elementAt(undoCursor)).restore3DMatrixObject();
        undoCursor--;
        updateAllUndoLabelsInPopupMenus();
    }

    public void redo() {
        if (undoCursor == undoSavedInstances.size() - 1) {
            Reference.alertManager.messageQueued("There is nothing to redo.");
            return;
        }
        undoCursor++;
        UndoSavedInstance use = null;
        // Past the end of the list, the special snapshot of the newest state is used; e.g. size 3
        // and cursor 1 become cursor 2, and 3 > 2 picks the special snapshot.
        if (undoCursor + 1 > undoSavedInstances.size() - 1) {
            use = specialUndoSavedInstance;
        }
        else {
            use = (UndoSavedInstance)undoSavedInstances.elementAt(undoCursor + 1);
        }
        use.restore3DMatrixObject();
        updateAllUndoLabelsInPopupMenus();
    }

    
    /**
     * Label of the action the next undo reverts, read from the snapshot at the cursor.
     */
    public String currentUndoLabel() {
        if (undoCursor == -1) {
            return "(nothing to undo)";
        }
        return (((UndoSavedInstance)undoSavedInstances.elementAt(undoCursor)).undoLabel);
    }
    
    /**
     * Label of the snapshot just after the cursor, or a placeholder when the cursor is at the top.
     */
    public String currentRedoLabel() {
        if (undoCursor == undoSavedInstances.size()-1) {
            return "(nothing to redo)";
        }
        return (((UndoSavedInstance)undoSavedInstances.elementAt(undoCursor + 1)).undoLabel);
    }

    /**
     * Any item whose text starts with Undo or Redo is overwritten with that prefix plus the
     * current label, and because the new text keeps the prefix, the same item is refreshed on
     * every call. Windows without a menu manager or popup list, or without a right-click menu,
     * skip that part.
     */
    public void updateAllUndoLabelsInPopupMenus() {
        // menu items
        for (int z = 0; z < Reference.gui.numberOfWindows(); z++) {
            JCWindow window = Reference.gui.getWindow(z);
            if (window.menuManager != null && window.menuManager.popupMenus != null) {
                for (int menuIndex = 0; menuIndex < window.menuManager.popupMenus.size(); menuIndex++) {
                    JCPopupMenu popupMenu = (JCPopupMenu)(window.menuManager.popupMenus.elementAt(menuIndex));
                    for (int itemIndex = 0; itemIndex < popupMenu.popupMenuItems.size(); itemIndex++) {
                        JCPopupMenuItem popupMenuItem = (JCPopupMenuItem)(popupMenu.popupMenuItems.elementAt(itemIndex));
                        if (popupMenuItem.text.startsWith("Undo")) popupMenuItem.text = "Undo " + currentUndoLabel();
                        if (popupMenuItem.text.startsWith("Redo")) popupMenuItem.text = "Redo " + currentRedoLabel();
                    }
                }
            }
            if (window.rightClickPopupMenu != null) {
                JCPopupMenu popupMenu = window.rightClickPopupMenu;
                for (int itemIndex = 0; itemIndex < popupMenu.popupMenuItems.size(); itemIndex++) {
                    JCPopupMenuItem popupMenuItem = (JCPopupMenuItem)(popupMenu.popupMenuItems.elementAt(itemIndex));
                    if (popupMenuItem.text.startsWith("Undo")) popupMenuItem.text = "Undo " + currentUndoLabel();
                    if (popupMenuItem.text.startsWith("Redo")) popupMenuItem.text = "Redo " + currentRedoLabel();
                }
            }
        }
    }

}
