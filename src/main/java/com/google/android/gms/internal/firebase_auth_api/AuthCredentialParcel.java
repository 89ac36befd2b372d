/*
 * Holds a name, a raw item list and a CredentialInfo so they can be sent through a Parcel. The
 * getters expose these values, and writeToParcel writes them under three numbered slots.
 */
package com.google.android.gms.internal.firebase_auth_api;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.auth.CredentialInfo;

import java.util.List;

import lists.ListUtils;
import safeparcel.ParcelWriter;
import safeparcel.SafeParcelableBase;

public final class AuthCredentialParcel
extends SafeParcelableBase {
    public static final Parcelable.Creator<AuthCredentialParcel> CREATOR = new AuthCredentialParcelCreator();
    final CredentialInfo credential;
    final String name;
    /**
     * The list is raw, so its element type is not checked here.
     */
    final List items;

    public AuthCredentialParcel(String name, List items, CredentialInfo credential) {
        this.name = name;
        this.items = items;
        this.credential = credential;
    }

    public final CredentialInfo getCredential() {
        return this.credential;
    }

    public final String getName() {
        return this.name;
    }

    public final List getItems() {
        // Returns a copy from ListUtils, not the stored list itself.
        return ListUtils.copyOf(this.items);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.begin(parcel);
        // Slots 1 to 3 must match whatever reads this parcel back, so their numbers and order must
        // not change.
        ParcelWriter.writeString(parcel, 1, this.name, false);
        ParcelWriter.writeList(parcel, 2, this.items, false);
        ParcelWriter.writeParcelable(parcel, 3, this.credential, flags, false);
        ParcelWriter.finish(parcel, header);
    }
}
