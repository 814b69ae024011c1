/*
 * Opens the bundled res/pcschema.xml, resolved relative to this class's package.
 */
package com.zenlano.pc.business;

import java.io.InputStream;

public class SchemaText
{
    public InputStream getSchema() {
        return this.getClass().getResourceAsStream("res/pcschema.xml");
    }
}
