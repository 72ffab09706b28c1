/*
 * Runs the HandlerMission carried in each message's obj on this handler's looper; any other obj
 * fails the cast.
 */
package cn.lorvaria.minecraftonlinebox.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MessageHandler extends Handler {

    public interface HandlerMission {
        public void exec();
    }

    public MessageHandler(Looper looper) {
        super(looper);
    }

    public MessageHandler() {

    }

    @Override
    public void handleMessage(Message msg) {
        HandlerMission mission = (HandlerMission) msg.obj;
        mission.exec();

    }
}
