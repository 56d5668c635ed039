package aot.com.vscdl.models;

/**
 * A row of the contacts list that SearchMainActivity.fetchContacts reads.
 */
public class Contact {
}
