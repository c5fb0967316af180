package app.message.store;

import android.text.TextUtils;

import com.ctrip.implus.lib.model.Contact;
import com.ctrip.implus.lib.utils.StringUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Local store of the contacts (customers and agents) met in conversations, keyed by user id
 * (compared lower-cased). Contacts fetched from the server are saved here so that chat pages can
 * show them without another request.
 */
public class ContactManager {
    private static ContactManager instance;

    private final Map<String, Contact> contacts = new ConcurrentHashMap<>();

    public static synchronized ContactManager getInstance() {
        if (instance == null) {
            instance = new ContactManager();
        }
        return instance;
    }

    private ContactManager() {
    }

    /** The stored contact of this user, or null when none was saved. */
    public Contact getContact(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        return contacts.get(StringUtils.toLowerCase(userId));
    }

    public void saveContact(Contact contact) {
        if (contact == null || TextUtils.isEmpty(contact.getContactId())) {
            return;
        }
        contacts.put(StringUtils.toLowerCase(contact.getContactId()), contact);
    }

    public void saveContacts(List<Contact> list) {
        if (list == null) {
            return;
        }
        for (Contact contact : list) {
            saveContact(contact);
        }
    }

    public void clear() {
        contacts.clear();
    }
}
