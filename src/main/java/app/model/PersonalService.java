package app.model;

import java.io.Serializable;

/**
 * A doctor's own service, listed in DoctorInfo.
 */
public class PersonalService implements Serializable {

    private static final long serialVersionUID = 1L;
}
