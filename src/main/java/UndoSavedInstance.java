/*
 * Holds one undo snapshot. At construction it saves the current model to a randomly named
 * temporary file. On restore it loads a new model from that file, copies over the current model's
 * name and file path, swaps the model into the scene and refreshes the view. Undo3DMatrix creates
 * these snapshots and deletes the file when it drops the oldest one.
 */
import java.io.File;

class UndoSavedInstance {

    Undo3DMatrix undo3DMatrix;
    String undoLabel;
    String filename;
    
    public UndoSavedInstance(Undo3DMatrix undo3DMatrix, String undoLabel) {
        this.undo3DMatrix = undo3DMatrix;
        this.undoLabel = undoLabel;
        // The file name is relative, so the file lands in the working directory; deleteOnExit
        // removes it when the JVM exits normally.
        filename = "_" + NumberTools.randomLong() + ".tmp";
        Reference.model3DMatrixLoaderAndSaver.saveModelToAbsolutePath(filename, true);
        new File(filename).deleteOnExit();
    }

    public void restore3DMatrixObject() {
        String name = Reference.model3DMatrix.name;
        String absoluteFilepath = Reference.model3DMatrix.absoluteFilepath;
        // If loading fails, the current model is left as it was, memory is restored and the user
        // is alerted.
        try {
            Reference.model3DMatrix = new Model3DMatrix(filename);
        }
        catch (Exception e) {
            MemoryBooster.restore();
            Reference.alertManager.messageQueued("The undo/redo operation failed because of insufficient memory granted to the Java environment.");
            return;
        }
        // replace the positioned model in the scene with the restored one
        Reference.scene.removePositionedModel("name");
        Reference.scene.addPositionedModel(new PositionedModel("name", Reference.model3DMatrix));
        // Name and path come from the model being replaced, so the restored model keeps the
        // identity it had before the undo or redo.
        Reference.model3DMatrix.name = name;
        Reference.model3DMatrix.absoluteFilepath = absoluteFilepath;
        Reference.model3DMatrixLoaderAndSaver.updateView();
    }

    public void deletePhysicalFile() {
        JCFileTools.delete(filename);
    }

}
