package com.brilavel.smartknorns.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** A chat message from a device, turned by the service into the broadcast the screens receive. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MessageServiceTest {

    @Test
    public void incomingChatMessageIsBroadcastDecoded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An all-zero address: the service neither registers nor logs in, so nothing connects.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "000000000000");
        MessageService service = Robolectric.setupService(MessageService.class);

        // The chat listener the service attaches to XMPPUtil's connection once logged in; this one is never connected.
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setXmppDomain("example.org").build());
        ChatManager chatManager = ChatManager.getInstanceFor(connection);
        chatManager.addChatListener(service.new ServiceChatManagerListener());
        Chat chat = chatManager.createChat(JidCreate.entityBareFrom("aabbcc001122@example.org"));

        Message message = new Message();
        // The device's encrypted form; the codec's stand-in passes the text itself.
        message.setBody("encryption:wan_device%aabbcc001122%pwd%check#3031#learnyun%uart");
        for (ChatMessageListener listener : chat.getListeners()) {
            listener.processMessage(chat, message);
        }

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        assertEquals("norvoro.basebroadcast", sent.get(0).getAction());
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
        assertEquals("wan_device%aabbcc001122%pwd%check#3031#learnyun%uart", sent.get(0).getStringExtra("msgBody"));
    }
}
