/*
 * Accepts a name only if it starts with the prefix (case-sensitive) and ends with a dot plus the
 * extension (case-insensitive). A null prefix or extension skips that test: prefix IMG and
 * extension jpg accept IMG_01.JPG and reject img_01.jpg.
 */
package app.garvevan;

import java.io.File;
import java.io.FilenameFilter;

class PrefixSuffixFileFilter implements FilenameFilter {
    private String prefix;
    private String extension;
    final PhotoImporter importer;

    public PrefixSuffixFileFilter(PhotoImporter importer, String prefix, String extension) {
        this.importer = importer;
        this.prefix = prefix;
        this.extension = extension;
    }

    public boolean accept(File f, String name) {
        boolean result = true;

        if (prefix != null) {
            result = result && name.startsWith(prefix);
        }

        if (extension != null) {
            result = result && name.toUpperCase().endsWith("." + this.extension.toUpperCase());
        }

        return result;
    }
}
