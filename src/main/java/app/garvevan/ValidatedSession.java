package app.garvevan;

/**
 * Session object that can tell whether it is valid.
 */
public interface ValidatedSession extends com.ixtedor.common.security.ItfSession {
    /**
     * @return whether this session is valid
     */
    public boolean isValid();
}
