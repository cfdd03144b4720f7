/*
 * Shows the user's courses in a list inside the drawer. The list is loaded once each time the view
 * is created. On success the titles fill the adapter and two events go out on the bus. A tap or an
 * "eCourseSelect" event stores the course id in AssistModule, posts "eCourseChanged" and asks the
 * hosting page, which must implement Callback, to close the drawer.
 */
package com.hy.up91.android.edu.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hy.up91.android.edu.action.CourseListRequest;
import com.hy.up91.android.edu.service.model.Course;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.hermes.assist.AssistModule;
import com.nd.hy.android.hermes.assist.view.base.AssistActivity;
import com.nd.hy.android.hermes.frame.action.RequestCallback;

import java.util.List;

/**
 * The drawer: the user's courses. Choosing one makes it the user's course ("eCourseChanged") and closes the drawer.
 */
public class LeftDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Null until the first load succeeds; the adapter rows follow its order, so a row position
     * indexes it.
     */
    private List<Course> courses;
    private ArrayAdapter<String> adapter;

    /** The page that holds the drawer. */
    public interface Callback {
        void openDrawer();

        void closeDrawer();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life so "eCourseSelect" reaches selectCourse; it
        // must be unregistered in onDestroy.
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // The adapter exists before the load starts, so the callback can fill it.
        loadCourses();
        return list;
    }

    /**
     * Once the courses are stored the page shows the current one's title ("eCourseChangedDialog"), then hears
     * "course_init_success".
     */
    private void loadCourses() {
        // The hosting activity must be an AssistActivity, which runs the request and shows errors.
        final AssistActivity page = (AssistActivity) getActivity();
        page.postAction(new CourseListRequest(), new RequestCallback<List<Course>>() {
            @Override
            public void onSuccess(List<Course> data) {
                // The adapter is cleared and refilled, so a second load does not duplicate titles.
                courses = data;
                adapter.clear();
                for (Course course : data) {
                    adapter.add(course.getTitle());
                }
                // Sent after the rows are stored, with the course id from the current user state,
                // followed by "course_init_success".
                EventBus.post("eCourseChangedDialog", AssistModule.INSTANCE.getUserState().getCourseId());
                EventBus.post("course_init_success");
            }

            @Override
            public void onFail(RequestCallback.RequestError error) {
                page.showMessage(error.getMessage());
            }
        });
    }

    public List<Course> getCourses() {
        return courses;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows exist only after a successful load sets courses, so a tap never finds it null.
        selectCourse(courses.get(position));
    }

    /**
     * Also runs for bus events, which carry the Course to select.
     */
    @ReceiveEvents(name = {"eCourseSelect"})
    private void selectCourse(Course course) {
        // The id is stored before "eCourseChanged" is posted, so listeners that read the user
        // state see the new course.
        AssistModule.INSTANCE.setCourseId(course.getCourseId());
        EventBus.post("eCourseChanged", course.getCourseId());
        ((Callback) getActivity()).closeDrawer();
    }
}
