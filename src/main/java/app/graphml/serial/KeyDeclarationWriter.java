/*
 * Wraps an XmlWriter so that one fixed key name is emitted as an x:Key attribute at most once per
 * wrapper instance.
 */
package app.graphml.serial;

import app.io.graphml.output.XmlWriter;

final class KeyDeclarationWriter extends ForwardingXmlWriter {
    private final String keyName;
    private boolean keyPending;

    KeyDeclarationWriter(XmlWriter writer, String keyName) {
        super(writer);
        this.keyName = keyName;
        // A fresh wrapper is needed to emit the key again.
        this.keyPending = true;
    }

    // Writes the x:Key attribute only on the first call.
    void writeKeyDeclaration(String prefix, String localName, String namespace) {
        if(this.keyPending) {
            this.keyPending = false;
            writer.writeAttribute("x", "Key", "http://www.yworks.com/xml/yfiles-common/markup/2.0", this.keyName);
        }
    }
}
