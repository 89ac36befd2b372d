/*
 * Carries an ad request configuration across a Parcel and turns it back into an AdConfiguration.
 * The AdOptions constructor always stamps version 4, writeToParcel stores every field under
 * numbered slots, and toRequestConfiguration reads only the fields that the stored version is
 * known to carry. Fields absent for a version stay at the builder's defaults.
 */
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

import config.AdConfiguration;
import options.AdOptions;
import safeparcel.ParcelWriter;
import safeparcel.SafeParcelableBase;
import video.VideoOptions;

public final class RequestConfigurationParcel extends SafeParcelableBase {
    public static final Parcelable.Creator<RequestConfigurationParcel> CREATOR = new RequestConfigurationParcelCreator();
    public final int ratio;
    public final boolean appMuted;
    public final int maxAdContentRating;
    public final boolean customControls;
    public final VideoOptionsParcel videoOptions;
    public final int testDeviceFlag;
    public final boolean customMuted;
    public final int version;

    /**
     * Keeps all values as given, with no checks; videoOptions may be null.
     */
    public RequestConfigurationParcel(int version, boolean appMuted, int testDeviceFlag, boolean customMuted, int maxAdContentRating, VideoOptionsParcel videoOptions, boolean customControls, int ratio) {
        this.version = version;
        this.appMuted = appMuted;
        this.testDeviceFlag = testDeviceFlag;
        this.customMuted = customMuted;
        this.maxAdContentRating = maxAdContentRating;
        this.videoOptions = videoOptions;
        this.customControls = customControls;
        this.ratio = ratio;
    }

    public RequestConfigurationParcel(AdOptions options) {
        // Version 4 marks that custom controls and ratio are present, so toRequestConfiguration
        // copies every field it reads. Null video options stay null instead of being wrapped.
        this(4, options.getAppMuted(), options.getTestDeviceFlag(), options.getCustomMuted(), options.getMaxAdContentRating(), options.getVideoOptions() != null ? new VideoOptionsParcel(options.getVideoOptions()) : null, options.getCustomControls(), options.getRatio());
    }

    /**
     * A null parcel yields a default configuration. Version 3, for example, takes the case 3
     * branch for video options and then case 2 for rating and mute flags, while custom controls
     * and ratio keep their defaults. testDeviceFlag is never copied.
     */
    public static AdConfiguration toRequestConfiguration(RequestConfigurationParcel requestConfigurationParcel) {
        AdConfiguration.Builder builder = new AdConfiguration.Builder();
        if (requestConfigurationParcel == null) {
            return builder.build();
        }
        // Newer versions carry more fields; each case falls through to the older ones.
        switch (requestConfigurationParcel.version) {
            // Any version other than 2, 3 or 4, higher ones included, copies only the two mute
            // flags.
            default: {
                builder.setAppMuted(requestConfigurationParcel.appMuted);
                builder.setCustomMuted(requestConfigurationParcel.customMuted);
                return builder.build();
            }
            case 4:
                builder.setCustomControls(requestConfigurationParcel.customControls);
                builder.setRatio(requestConfigurationParcel.ratio);
            case 3:
                // The video options are set only when present, so a null value leaves the
                // builder's default.
                if (requestConfigurationParcel.videoOptions != null) {
                    builder.setVideoOptions(new VideoOptions(requestConfigurationParcel.videoOptions));
                }
            case 2:
                builder.setMaxAdContentRating(requestConfigurationParcel.maxAdContentRating);
                builder.setAppMuted(requestConfigurationParcel.appMuted);
                builder.setCustomMuted(requestConfigurationParcel.customMuted);
                return builder.build();
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The returned header position must be passed to finish so that the object's total length
        // can be recorded.
        int header = ParcelWriter.begin(parcel);
        // Slot numbers 1 to 8 identify each field when it is read back, so they must not be
        // renumbered.
        ParcelWriter.writeInt(parcel, 1, this.version);
        ParcelWriter.writeBoolean(parcel, 2, this.appMuted);
        ParcelWriter.writeInt(parcel, 3, this.testDeviceFlag);
        ParcelWriter.writeBoolean(parcel, 4, this.customMuted);
        ParcelWriter.writeInt(parcel, 5, this.maxAdContentRating);
        ParcelWriter.writeParcelable(parcel, 6, this.videoOptions, flags, false);
        ParcelWriter.writeBoolean(parcel, 7, this.customControls);
        ParcelWriter.writeInt(parcel, 8, this.ratio);
        ParcelWriter.finish(parcel, header);
    }
}
