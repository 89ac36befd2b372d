package com.rendavio.evsadex.activity.login.model;

import ja.c_2;

/**
 * Holds only the id field read from the overlap-check reply; getId returns null when the reply has
 * no "id" key.
 */
public class CheckOverlapIdResponse {

    @c_2("id")
    private String id;

    public String getId(){
        return  id;
    }

}
