/*
 * Wraps clipboard content as an AWT Transferable that offers exactly one flavor, the one
 * DiagramView.getDataFlavor() returns, and hands back the wrapped object itself.
 */
package app.canvas;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

final class ObjectTransferable implements Transferable {
  private final ClipboardContent data;

  ObjectTransferable(ClipboardContent data) {
    this.data = data;
  }

  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
    // Only a flavor equal to that one is accepted; any other flavor throws.
    if (!DiagramView.getDataFlavor().equals(flavor)) {
      throw new UnsupportedFlavorException(flavor);
    }
    return data;
  }

  public DataFlavor[] getTransferDataFlavors() {
    // A new one-element array is built on every call.
    return new DataFlavor[]{DiagramView.getDataFlavor()};
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return DiagramView.getDataFlavor().equals(flavor);
  }
}
