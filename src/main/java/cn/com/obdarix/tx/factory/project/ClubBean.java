/*
 * Holds a studio's name, description and owners, each owner a ClubOwners entry carrying only a
 * name.
 */
package cn.com.obdarix.tx.factory.project;

import java.util.List;

/**
 * The studio (club) of a project.
 */
public class ClubBean {
    private String name;
    private String desc;
    private List<ClubOwners> owners;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public List<ClubOwners> getOwners() {
        return owners;
    }
}
