/*
 * Holds one studio owner's display name, read through getOwnerName.
 */
package cn.com.obdarix.tx.factory.project;

public class ClubOwners {
    private String ownerName;

    public String getOwnerName() {
        return ownerName;
    }
}
