/*
 * Provides static in-place sorts for contact, contact group, presentation and backup file lists.
 * Each method wraps Collections.sort with a comparator and returns the same list it received. Most
 * date-based comparators treat a sentinel as "no value": -1 for difference values, 0 for file
 * modification times. They push such items to the end in both directions, so only the real values
 * flip order between the ascending and descending variants. Two contact sorts fetch each contact's
 * last log through the LogContactPresenter singleton while comparing, instead of reading a field.
 * The methods share no state, and callers that need the original order must copy the list before
 * calling.
 */
package contact.reminder.helpers;

import contact.reminder.presenters.LogContactPresenter;
import contact.reminder.room.entities.contact.Contact;
import contact.reminder.room.entities.contactGroup.ContactGroup;
import contact.reminder.room.entities.log.ContactLogViewModel;
import contact.reminder.room.entities.log.Log;
import contact.reminder.room.entities.log.presentation.PresentationLogViewModel;
import contact.reminder.room.entities.presentation.PresentationContact;
import contact.reminder.room.entities.presentation.PresentationContactViewModel;

import java.io.File;
import java.util.Collections;
import java.util.List;

//Metodos uteis para organizar listas principalmente da entidade [contato]

public class ContactSortHelper {

    //Organiza os contatos pela diferença do dia atual com a data da proxima ação do contato [ASC]
    public static List<Contact> sortContactByDifferenceBetweenTodayNextContactDateTimeAscending(List<Contact> contactList) {
        // Sorts the caller's list in place. Collections.sort is stable, so contacts with equal
        // differences keep their incoming order. Example: differences [5, -1, 2] end up as [2, 5,
        // -1].
        Collections.sort(contactList, (contact1, contact2) -> {
            //[-1] representa que não existe proxima ação do contato
            if (contact1.getDifferenceBetweenTodayNextContactDateTime() == -1) {
                // Two contacts without a next action compare equal. Otherwise the one without goes
                // after the other, so sentinel contacts collect at the tail.
                return contact2.getDifferenceBetweenTodayNextContactDateTime() == -1 ? 0 : 1;
            } else if (contact2.getDifferenceBetweenTodayNextContactDateTime() == -1) {
                return -1;
            } else {
                // Long.compare is used rather than subtracting, which could overflow when the long
                // values are far apart.
                return Long.compare(contact1.getDifferenceBetweenTodayNextContactDateTime(),
                        contact2.getDifferenceBetweenTodayNextContactDateTime());
            }
        });
        // Returns the very instance that was sorted, not a copy.
        return contactList;
    }

    //Organiza os contatos pela diferença do dia atual com a data da proxima ação do contato [DESC]
    public static List<Contact> sortContactByDifferenceBetweenTodayNextContactDateTimeDescending(List<Contact> contactList) {
        // Uses the same sentinel handling as the ascending version, and only the real values are
        // reversed. So [5, -1, 2] becomes [5, 2, -1], not [-1, 5, 2].
        Collections.sort(contactList, (contact1, contact2) -> {
            //[-1] representa que não existe proxima ação do contato
            if (contact1.getDifferenceBetweenTodayNextContactDateTime() == -1) {
                return contact2.getDifferenceBetweenTodayNextContactDateTime() == -1 ? 0 : 1;
            } else if (contact2.getDifferenceBetweenTodayNextContactDateTime() == -1) {
                return -1;
            } else {
                // The operands are swapped relative to the ascending sort, which puts larger
                // differences first.
                return Long.compare(contact2.getDifferenceBetweenTodayNextContactDateTime(),
                        contact1.getDifferenceBetweenTodayNextContactDateTime());
            }
        });
        return contactList;
    }

    //Organiza os contatos pela diferença do dia atual com a data da ultima ação do contato [DESC]
    public static List<Contact> sortContactByDifferenceBetweenTodayLastContactDateTimeDescending(List<Contact> contactList) {
        // Orders contacts by the difference of their last log, smaller values first. A contact
        // with no log, or with a -1 difference, ranks after any contact that has a usable one.
        Collections.sort(contactList, (contact1, contact2) -> {
            // The presenter lookup runs inside the comparator, so a contact's last log is fetched
            // again on every comparison it takes part in. Sorting n contacts costs on the order of
            // n log n lookups.
            Log lastContactSync1 = LogContactPresenter.getInstance().getLastContactSync(contact1.getContactId());
            Log lastContactSync2 = LogContactPresenter.getInstance().getLastContactSync(contact2.getContactId());
            // A null log and a -1 difference are treated alike as having no last contact.
            if (lastContactSync1 != null && lastContactSync1.getDifferenceBetweenTodayContactLogDateTime() != -1) {
                if (lastContactSync2 != null && lastContactSync2.getDifferenceBetweenTodayContactLogDateTime() != -1) {
                    return Long.compare(lastContactSync1.getDifferenceBetweenTodayContactLogDateTime(),
                            lastContactSync2.getDifferenceBetweenTodayContactLogDateTime());
                } else {
                    // Only the first contact has a usable log, so it goes first.
                    return -1;
                }
            } else if (lastContactSync2 != null && lastContactSync2.getDifferenceBetweenTodayContactLogDateTime() != -1) {
                // Only the second contact has a usable log, so the first goes after it.
                return 1;
            } else {
                // Neither contact has a usable log. Returning 0 lets the stable sort keep their
                // original relative order.
                return 0;
            }
        });
        return contactList;
    }

    //Dependencia da (ContactLogViewModel)
    public static List<ContactLogViewModel> sortContactByDifferenceBetweenTodayLastContactDateTimeAscendingContactLogViewModel(List<ContactLogViewModel> allContactWithLogsViewModel) {
        // The log is read from each view model with no null check, so every element must carry a
        // non-null log or the sort throws NullPointerException.
        Collections.sort(allContactWithLogsViewModel, (contact1, contact2) -> {
            if (contact1.getLog().getDifferenceBetweenTodayContactLogDateTime() == -1) {
                // A -1 difference goes last, and two -1 entries compare equal.
                return contact2.getLog().getDifferenceBetweenTodayContactLogDateTime() == -1 ? 0 : 1;
            } else if (contact2.getLog().getDifferenceBetweenTodayContactLogDateTime() == -1) {
                return -1;
            } else {
                // Example: differences [3, -1, 1] sort to [1, 3, -1].
                return Long.compare(
                        contact1.getLog().getDifferenceBetweenTodayContactLogDateTime(),
                        contact2.getLog().getDifferenceBetweenTodayContactLogDateTime());
            }
        });

        return allContactWithLogsViewModel;
    }

    //Organiza os contatos pela diferença do dia atual com a data da ultima ação do contato [ASC]
    public static List<Contact> sortContactByDifferenceBetweenTodayLastContactDateTimeAscending(List<Contact> contactList) {
        // Uses the same per-comparison presenter lookups and null handling as the contact sort
        // above. The comparison operands are swapped, so larger differences come first, while
        // contacts without a usable log still go to the end.
        Collections.sort(contactList, (contact1, contact2) -> {
            Log lastContactSync1 = LogContactPresenter.getInstance().getLastContactSync(contact1.getContactId());
            Log lastContactSync2 = LogContactPresenter.getInstance().getLastContactSync(contact2.getContactId());
            if (lastContactSync1 != null && lastContactSync1.getDifferenceBetweenTodayContactLogDateTime() != -1) {
                if (lastContactSync2 != null && lastContactSync2.getDifferenceBetweenTodayContactLogDateTime() != -1) {
                    return Long.compare(lastContactSync2.getDifferenceBetweenTodayContactLogDateTime(),
                            lastContactSync1.getDifferenceBetweenTodayContactLogDateTime());
                } else {
                    return -1;
                }
            } else if (lastContactSync2 != null && lastContactSync2.getDifferenceBetweenTodayContactLogDateTime() != -1) {
                return 1;
            } else {
                return 0;
            }
        });
        return contactList;
    }

    //Dependencia da (ContactLogViewModel)
    public static List<ContactLogViewModel> sortContactByDifferenceBetweenTodayLastContactDateTimeDescendingContactLogViewModel(List<ContactLogViewModel> allContactWithLogsViewModel) {
        // The -1 sentinel stays at the end here too, and only real differences are compared in
        // reverse. Example: [3, -1, 1] becomes [3, 1, -1].
        Collections.sort(allContactWithLogsViewModel, (contact1, contact2) -> {
            if (contact1.getLog().getDifferenceBetweenTodayContactLogDateTime() == -1) {
                return contact2.getLog().getDifferenceBetweenTodayContactLogDateTime() == -1 ? 0 : 1;
            } else if (contact2.getLog().getDifferenceBetweenTodayContactLogDateTime() == -1) {
                return -1;
            } else {
                return Long.compare(
                        contact2.getLog().getDifferenceBetweenTodayContactLogDateTime(),
                        contact1.getLog().getDifferenceBetweenTodayContactLogDateTime());
            }
        });
        return allContactWithLogsViewModel;
    }

    //Organiza os contatos por ordem alfabetica do nome [ASC]
    public static List<Contact> sortContactByNameAscending(List<Contact> contactList) {
        // String.compareTo compares UTF-16 code units, so the order is case-sensitive. For
        // example, "Zed" sorts before "ana" because 'Z' is below 'a'. A null name throws
        // NullPointerException.
        Collections.sort(contactList, (contact1, contact2) -> contact1.getName().compareTo(contact2.getName()));
        return contactList;
    }

    //Dependencia da (PresentationContact)
    public static List<PresentationContact> sortPresentationContactByNameAscending(List<PresentationContact> contactList) {
        // Applies the same case-sensitive ordering as the Contact version to PresentationContact
        // names.
        Collections.sort(contactList, (contact1, contact2) -> contact1.getName().compareTo(contact2.getName()));
        return contactList;
    }

    //Dependencia da (ContactLogViewModel)
    public static List<ContactLogViewModel> sortContactByNameAscendingContactLogViewModel(List<ContactLogViewModel> allContactWithLogsViewModel) {
        // Calls getContact() on each element without a check, so a view model lacking a contact
        // makes the sort throw.
        Collections.sort(allContactWithLogsViewModel, (contact1, contact2) -> contact1.getContact().getName().compareTo(contact2.getContact().getName()));
        return allContactWithLogsViewModel;
    }

    //Organiza os contatos por ordem alfabetica do nome [DESC]
    public static List<Contact> sortContactByNameDescending(List<Contact> contactList) {
        // Swapped operands give reverse code-unit order, so lowercase-initial names come before
        // uppercase ones.
        Collections.sort(contactList, (contact1, contact2) -> contact2.getName().compareTo(contact1.getName()));
        return contactList;
    }

    //Dependencia da (PresentationContact)
    public static List<PresentationContact> sortPresentationContactByNameDescending(List<PresentationContact> contactList) {
        // Reverse case-sensitive order on PresentationContact names; a null name throws here as
        // well.
        Collections.sort(contactList, (contact1, contact2) -> contact2.getName().compareTo(contact1.getName()));
        return contactList;
    }

    //Dependencia da (ContactLogViewModel)
    public static List<ContactLogViewModel> sortContactByNameDescendingContactLogViewModel(List<ContactLogViewModel> allContactWithLogsViewModel) {
        // Reverse name order through each view model's contact, which likewise must be non-null.
        Collections.sort(allContactWithLogsViewModel, (contact1, contact2) -> contact2.getContact().getName().compareTo(contact1.getContact().getName()));
        return allContactWithLogsViewModel;
    }

    //Organiza os grupos de contatos por posição [ASC]
    public static List<ContactGroup> sortContactGroupByPositionAscending(List<ContactGroup> contactGroups) {
        // Integer.compare avoids the overflow that subtracting two extreme positions could cause.
        // There is no sentinel here: every position, negatives included, is ordered numerically,
        // and equal positions keep their input order.
        Collections.sort(contactGroups, (group1, group2) -> {
            return Integer.compare(group1.getPosition(), group2.getPosition());
        });
        return contactGroups;
    }

    //Organiza os grupos de contatos por posição [DESC]
    public static List<ContactGroup> sortContactGroupByPositionDescending(List<ContactGroup> contactGroups) {
        Collections.sort(contactGroups, (group1, group2) -> {
            // Swapped operands put the highest position first.
            return Integer.compare(group2.getPosition(), group1.getPosition());
        });
        return contactGroups;
    }

    //Organiza arquivos de backup por ordem alfabetica do nome [ASC]
    public static List<File> sortBackupFilesByNameAscending(List<File> backupFiles) {
        // Only the bare file name is compared, not the path, so same-named files from different
        // folders compare equal and keep their input order.
        Collections.sort(backupFiles, (file1, file2) -> file1.getName().compareTo(file2.getName()));
        return backupFiles;
    }

    //Organiza arquivos de backup por ordem alfabetica do nome [DESC]
    public static List<File> sortBackupFilesByNameDescending(List<File> backupFiles) {
        Collections.sort(backupFiles, (file1, file2) -> file2.getName().compareTo(file1.getName()));
        return backupFiles;
    }

    //Organiza arquivos de backup por ultima modificação (data) [ASC]
    public static List<File> sortBackupFilesByLastModifiedAscending(List<File> backupFiles) {
        Collections.sort(backupFiles, (file1, file2) -> {
            // File.lastModified returns 0 when the file does not exist or its time cannot be read.
            // The comparator treats 0 as unknown and places such files last.
            if (file1.lastModified() == 0) {
                return file2.lastModified() == 0 ? 0 : 1;
            } else if (file2.lastModified() == 0) {
                return -1;
            } else {
                // Among files with a known time, the oldest comes first. Example: times [300, 0,
                // 100] sort to [100, 300, 0].
                return Long.compare(file1.lastModified(), file2.lastModified());
            }
        });
        return backupFiles;
    }

    //Organiza arquivos de backup por ultima modificação (data) [DESC]
    public static List<File> sortBackupFilesByLastModifiedDescending(List<File> backupFiles) {
        Collections.sort(backupFiles, (file1, file2) -> {
            // Files with a zero time still go last, even though the real times are reversed.
            if (file1.lastModified() == 0) {
                return file2.lastModified() == 0 ? 0 : 1;
            } else if (file2.lastModified() == 0) {
                return -1;
            } else {
                // Newest first. Example: times [300, 0, 100] sort to [300, 100, 0].
                return Long.compare(file2.lastModified(), file1.lastModified());
            }
        });
        return backupFiles;
    }

    //Dependencia da (PresentationContactViewModel)
    public static List<PresentationContactViewModel> sortPresentationByDifferenceBetweenTodayPresentationDateTimeAscendingPresentationContactViewModel(List<PresentationContactViewModel> allPresentationWithContactsViewModel) {
        // Each element must return a non-null presentation, since it is dereferenced unchecked. A
        // -1 difference marks no next presentation date and sorts last.
        Collections.sort(allPresentationWithContactsViewModel, (presentation1, presentation2) -> {
            if (presentation1.getPresentation().getDifferenceBetweenTodayNextPresentationDateTime() == -1) {
                return presentation2.getPresentation().getDifferenceBetweenTodayNextPresentationDateTime() == -1 ? 0 : 1;
            } else if (presentation2.getPresentation().getDifferenceBetweenTodayNextPresentationDateTime() == -1) {
                return -1;
            } else {
                // Example: differences [7, -1, 2] sort to [2, 7, -1].
                return Long.compare(
                        presentation1.getPresentation().getDifferenceBetweenTodayNextPresentationDateTime(),
                        presentation2.getPresentation().getDifferenceBetweenTodayNextPresentationDateTime());
            }
        });
        return allPresentationWithContactsViewModel;
    }

    //Dependencia da (PresentationContactViewModel)
    public static List<PresentationContactViewModel> sortPresentationByDifferenceBetweenTodayPresentationDateTimeDescendingPresentationContactViewModel(List<PresentationContactViewModel> allPresentationWithContactsViewModel) {
        // Real differences are compared in reverse, and -1 entries still stay last, so [7, -1, 2]
        // becomes [7, 2, -1].
        Collections.sort(allPresentationWithContactsViewModel, (presentation1, presentation2) -> {
            if (presentation1.getPresentation().getDifferenceBetweenTodayNextPresentationDateTime() == -1) {
                return presentation2.getPresentation().getDifferenceBetweenTodayNextPresentationDateTime() == -1 ? 0 : 1;
            } else if (presentation2.getPresentation().getDifferenceBetweenTodayNextPresentationDateTime() == -1) {
                return -1;
            } else {
                return Long.compare(
                        presentation2.getPresentation().getDifferenceBetweenTodayNextPresentationDateTime(),
                        presentation1.getPresentation().getDifferenceBetweenTodayNextPresentationDateTime());
            }
        });
        return allPresentationWithContactsViewModel;
    }

    //Dependencia da (PresentationContactViewModel)
    public static List<PresentationContactViewModel> sortPresentationByNameAscendingPresentationContactViewModel(List<PresentationContactViewModel> allPresentationWithContactsViewModel) {
        // Case-sensitive code-unit order on the presentation name. A null presentation or name
        // throws NullPointerException.
        Collections.sort(allPresentationWithContactsViewModel, (presentation1, presentation2) -> presentation1.getPresentation().getName().compareTo(presentation2.getPresentation().getName()));
        return allPresentationWithContactsViewModel;
    }

    //Dependencia da (PresentationContactViewModel)
    public static List<PresentationContactViewModel> sortPresentationByNameDescendingPresentationContactViewModel(List<PresentationContactViewModel> allPresentationWithContactsViewModel) {
        // The reverse of the previous ordering, with the same requirement for a non-null
        // presentation and name.
        Collections.sort(allPresentationWithContactsViewModel, (presentation1, presentation2) -> presentation2.getPresentation().getName().compareTo(presentation1.getPresentation().getName()));
        return allPresentationWithContactsViewModel;
    }

    //Dependencia da (PresentationLogViewModel)
    public static List<PresentationLogViewModel> sortPresentationByNameAscendingPresentationLogViewModel(List<PresentationLogViewModel> allPresentationWithLogsViewModel) {
        // Same case-sensitive name ordering, read through the presentation held by each log view
        // model.
        Collections.sort(allPresentationWithLogsViewModel, (presentation1, presentation2) -> presentation1.getPresentation().getName().compareTo(presentation2.getPresentation().getName()));
        return allPresentationWithLogsViewModel;
    }

    //Dependencia da (PresentationLogViewModel)
    public static List<PresentationLogViewModel> sortPresentationByNameDescendingPresentationLogViewModel(List<PresentationLogViewModel> allPresentationWithLogsViewModel) {
        // Reverse name order over the log view models.
        Collections.sort(allPresentationWithLogsViewModel, (presentation1, presentation2) -> presentation2.getPresentation().getName().compareTo(presentation1.getPresentation().getName()));
        return allPresentationWithLogsViewModel;
    }

    //Dependencia da (PresentationLogViewModel)
    public static List<PresentationLogViewModel> sortPresentationByLogDateTimeAscendingPresentationLogViewModel(List<PresentationLogViewModel> allPresentationWithLogsViewModel) {
        // Orders by the presentation log's difference. getPresentationLog() is dereferenced
        // unchecked, so each element needs a log, and a -1 difference sorts last.
        Collections.sort(allPresentationWithLogsViewModel, (presentation1, presentation2) -> {
            if (presentation1.getPresentationLog().getDifferenceBetweenTodayPresentationLogDateTime() == -1) {
                return presentation2.getPresentationLog().getDifferenceBetweenTodayPresentationLogDateTime() == -1 ? 0 : 1;
            } else if (presentation2.getPresentationLog().getDifferenceBetweenTodayPresentationLogDateTime() == -1) {
                return -1;
            } else {
                return Long.compare(
                        presentation1.getPresentationLog().getDifferenceBetweenTodayPresentationLogDateTime(),
                        presentation2.getPresentationLog().getDifferenceBetweenTodayPresentationLogDateTime());
            }
        });
        return allPresentationWithLogsViewModel;
    }

    //Dependencia da (PresentationLogViewModel)
    public static List<PresentationLogViewModel> sortPresentationByLogDateTimeDescendingPresentationLogViewModel(List<PresentationLogViewModel> allPresentationWithLogsViewModel) {
        // Descending on real differences, with -1 entries still at the end. Two -1 entries compare
        // equal and keep their input order.
        Collections.sort(allPresentationWithLogsViewModel, (presentation1, presentation2) -> {
            if (presentation1.getPresentationLog().getDifferenceBetweenTodayPresentationLogDateTime() == -1) {
                return presentation2.getPresentationLog().getDifferenceBetweenTodayPresentationLogDateTime() == -1 ? 0 : 1;
            } else if (presentation2.getPresentationLog().getDifferenceBetweenTodayPresentationLogDateTime() == -1) {
                return -1;
            } else {
                return Long.compare(
                        presentation2.getPresentationLog().getDifferenceBetweenTodayPresentationLogDateTime(),
                        presentation1.getPresentationLog().getDifferenceBetweenTodayPresentationLogDateTime());
            }
        });
        return allPresentationWithLogsViewModel;
    }
}
