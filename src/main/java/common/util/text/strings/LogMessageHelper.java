package common.util.text.strings;

public final class LogMessageHelper {

    private LogMessageHelper() {
    }

    //joins the parts in order, e.g. a file name from its prefix, date and extension
    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
