package unnamed;

import h2h.telenor.toolkit.entities.LoginEntitiy;

/** The login reply as ServiceResponseAdapterStatus parses it. */
public class StatusResponse {
    private LoginEntitiy entity;

    public LoginEntitiy getEntity() {
        return entity;
    }

    public void setEntity(LoginEntitiy entity) {
        this.entity = entity;
    }
}
