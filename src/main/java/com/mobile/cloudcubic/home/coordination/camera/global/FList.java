package com.mobile.cloudcubic.home.coordination.camera.global;

import android.text.TextUtils;

import com.mobile.cloudcubic.home.coordination.camera.data.Contact;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The devices known on this phone, by device id. Online state, local search and defence state
 * are asked of the devices through the camera SDK, whose stand-in reaches no device, so those
 * requests change nothing here.
 */
public class FList {
    private static FList instance = new FList();
    private final Map<String, Contact> contacts = new LinkedHashMap<>();

    public static FList getInstance() {
        return instance;
    }

    public void update(Contact contact) {
        instance.contacts.put(contact.contactId, contact);
    }

    /**
     * The known device with this id when its password is not set yet, else null.
     */
    public Contact isContactUnSetPassword(String contactId) {
        Contact contact = instance.contacts.get(contactId);
        return contact != null && TextUtils.isEmpty(contact.contactPassword) ? contact : null;
    }

    public void updateOnlineState() {
    }

    public void searchLocalDevice() {
    }

    public void getDefenceState() {
    }
}
