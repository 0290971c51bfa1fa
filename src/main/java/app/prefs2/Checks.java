package app.prefs2;

final class Checks {

    private Checks() {
    }

    /**
     * Returns value, or throws NullPointerException naming the argument when it is null.
     */
    static <T> T checkNotNull(String name, T value) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
        return value;
    }
}
