// 替身: 无线消息接口(javax.wireless.messaging), 没有仓库提供。
package javax.wireless.messaging;

/**
 * The real interface also has getPayloadText; only the setter is declared here.
 */
public interface TextMessage extends Message
{
	void setPayloadText(String text);
}
