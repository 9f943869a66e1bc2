// 替身: 无线消息接口(javax.wireless.messaging), 没有仓库提供。模拟器没有短信服务, Connector.open 会拒绝 "sms://"。
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

/**
 * Declares only newMessage and send, while the real javax.wireless.messaging interface also has
 * receive, a message listener and more.
 */
public interface MessageConnection extends Connection
{
	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message message) throws IOException;
}
