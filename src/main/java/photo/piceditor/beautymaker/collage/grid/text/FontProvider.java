package photo.piceditor.beautymaker.collage.grid.text;

/**
 * The catalogue of the font list, parallel to FontRepository.getTfList(): for each entry the
 * preview icon (an asset), the file the font is kept in, and where it is fetched from when the
 * device lacks it. The named variant uses that app's icon set.
 */
public class FontProvider {

    public static class FontItem {
        private final String iconFileName;
        private final String fileName;
        private final String url;

        FontItem(String iconFileName, String fileName, String url) {
            this.iconFileName = iconFileName;
            this.fileName = fileName;
            this.url = url;
        }

        public String getIconFileName() {
            return iconFileName;
        }

        public String getFileName() {
            return fileName;
        }

        /**
         * Relative path of the font on the content server.
         */
        public String getUrl() {
            return url;
        }
    }

    private final String iconFolder;

    public FontProvider() {
        this("default");
    }

    public FontProvider(String iconSet) {
        this.iconFolder = "text/font_icon/" + iconSet + "/";
    }

    public FontItem getFontItem(int index) {
        String number = (index < 9 ? "0" : "") + (index + 1);
        return new FontItem(iconFolder + number + ".png", "font_" + number + ".ttf", "fonts/font_" + number + ".ttf");
    }
}
