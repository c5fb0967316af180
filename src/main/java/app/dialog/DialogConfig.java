package app.dialog;

/**
 * 对话框配置
 */
public class DialogConfig {

    /**
     * 提示信息
     */
    public String tip;

}
