/*
 * Message-post listener that ignores every posted message; usable where a listener is required but
 * no handling is wanted.
 */
package app.garvevan;

import com.ixtedor.common.messagepostevent.IMessagePostListener;
import com.ixtedor.common.messagepostevent.MessagePostEvent;

final class EmptyMessagePostListener
    implements IMessagePostListener
{
    public void messagePosted(MessagePostEvent event)
    {
    }

    EmptyMessagePostListener()
    {
    }
}
