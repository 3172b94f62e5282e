package unnamed;

public final class CallableStringTask extends fw3 {
    public final uo3 callable;

    public CallableStringTask(uo3 callable) {
        super(false, null, null);
        this.callable = callable;
    }

    @Override
    public final String h() {
        try {
            return (String) this.callable.call();
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }
}
