// Stand-in for the SMS gateway of the shop server that can't be had here: keeps and prints what it "sends".
package shopserver;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The SMS stand-in: nothing leaves the machine; every message (phone, text) is kept in order and printed. */
public class Sms {
    public static class Message {
        public final String phone;
        public final String text;

        Message(String phone, String text) {
            this.phone = phone;
            this.text = text;
        }

        @Override
        public String toString() {
            return phone + ": " + text;
        }
    }

    private static final Pattern CODE = Pattern.compile("\\d{6}");
    private final List<Message> messages = new ArrayList<>();

    synchronized void send(String phone, String text) {
        messages.add(new Message(phone, text));
        System.out.println("[shop server SMS] to " + phone + ": " + text);
    }

    /** Every message sent so far, oldest first. */
    public synchronized List<Message> messages() {
        return new ArrayList<>(messages);
    }

    /** The newest message, or null. */
    public synchronized Message last() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The code in the newest message sent to that phone, or null. */
    public synchronized String lastCodeFor(String phone) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).phone.equals(phone)) return codeIn(messages.get(i).text);
        }
        return null;
    }

    /** The code in the newest message sent to anyone (what the host types for {sms}), or null. */
    public synchronized String lastCode() {
        return messages.isEmpty() ? null : codeIn(last().text);
    }

    static String codeIn(String text) {
        Matcher m = CODE.matcher(text);
        return m.find() ? m.group() : null;
    }
}
