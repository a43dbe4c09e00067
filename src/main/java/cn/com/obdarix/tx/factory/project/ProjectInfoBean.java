/*
 * Pairs a ClubBean with a ProjectBean behind getters and setters. Both fields are private and
 * start as null, so each getter returns null until its setter has run.
 */
package cn.com.obdarix.tx.factory.project;

public class ProjectInfoBean {
    private ClubBean club;
    private ProjectBean project;

    public ClubBean getClub() {
        return club;
    }

    public void setClub(ClubBean club) {
        this.club = club;
    }

    public ProjectBean getProject() {
        return project;
    }

    public void setProject(ProjectBean project) {
        this.project = project;
    }
}
