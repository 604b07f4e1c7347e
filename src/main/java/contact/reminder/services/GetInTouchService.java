/*
 * Exposes the link types stored in the Room database, either by a direct query on the caller's
 * thread or through an AsyncTask that reads them in the background.
 */
package contact.reminder.services;

import android.os.AsyncTask;
import android.util.Log;

import contact.reminder.room.AppDatabase;
import contact.reminder.room.entities.link.LinkType;
import contact.reminder.room.entities.link.LinkTypeDAO;

import java.util.List;

public class GetInTouchService {

    private static final String TAG = "GetInTouchService";
    /**
     * The volatile field, together with the second null check inside the lock, lets only one
     * instance be created and seen by every thread.
     */
    private static volatile GetInTouchService INSTANCE;

    public static GetInTouchService getInstance() {
        if(INSTANCE==null) {
            synchronized (GetInTouchService.class){
                if(INSTANCE==null) {
                    INSTANCE=new GetInTouchService();
                }
            }
        }
        return INSTANCE;
    }

    private GetInTouchService(){
    }

    /**
     * Queries on the calling thread; GetAllLinkTypesAsyncTask runs the same DAO call in
     * doInBackground.
     */
    public static List<LinkType> GetAllLinkTypes(){
        return
            AppDatabase.getDatabase()
                .linkTypeDAO()
                .getAllLinkTypes();
    }

    public static class GetAllLinkTypesAsyncTask extends AsyncTask<Void,Void, List<LinkType>> {

        private final LinkTypeDAO linkTypeDAO;

        public GetAllLinkTypesAsyncTask() {
            this.linkTypeDAO = AppDatabase.getDatabase()
                    .linkTypeDAO();
        }

        @Override
        protected List<LinkType> doInBackground(Void... voids) {
            Log.i(TAG,  "GetAllLinkTypesAsyncTask doInBackground... ");
            return linkTypeDAO.getAllLinkTypes();
        }
    }
}
