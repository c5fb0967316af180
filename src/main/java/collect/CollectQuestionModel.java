package collect;

/**
 * One question of the "collect customer demand" questionnaire: the title shown in the panel and
 * the message body sent into the chat when the agent picks it.
 */
public class CollectQuestionModel {
    private String title;
    private String messageBody;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }
}
