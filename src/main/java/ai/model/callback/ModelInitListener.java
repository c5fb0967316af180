/*
 * Receives string-carrying callbacks for success or failure of model copying and SDK
 * initialization.
 */
package ai.model.callback;

/**
 * @Description 模型数据拷贝回调类
 */
public interface ModelInitListener {

	void onCopyModelSuccess(String input);

	void onCopyModelException(String input);

	void onInitSdkException(String input);

	void onInitSdkSuccess(String input);
}
