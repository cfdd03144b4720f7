// Stand-in for the maker's exercise library: the course an exercise page asks the home screen to open.
package com.up91.android.exercise.action;

public class CourseJumpInfo {
    private final long courseId;
    private final String title;
    private final String imageUrl;

    public CourseJumpInfo(long courseId, String title, String imageUrl) {
        this.courseId = courseId;
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public long getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
