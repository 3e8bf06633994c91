/*
 * Opens the printer definition XML at the classpath root, named after the HIOPOS entry;
 * getResourceAsStream returns null if that resource is absent.
 */
package com.obvetor.hioscreen.printer;

import java.io.InputStream;

public abstract class ResourceGetter {
    public enum Printer {
        ESCPOS("ESCPOS"), HIOPOS("HIOPOS");

        private final String name;
        Printer(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public static InputStream getPrinterDefinition(String fileName) {
        String printerManufacturerName = Printer.HIOPOS.getName();
        return ResourceGetter.class.getResourceAsStream("/" + printerManufacturerName + ".xml");
    }
}
