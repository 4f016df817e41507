/*
 * Maps the chain home page answer: code and message beside one DataBean that groups four lists
 * (videos, video types, banner items and lecturers), each with its own nested class. Only the
 * video type class is Parcelable, so a single type or the whole type list can be put into an
 * Intent and rebuilt on the receiving screen. The other nested classes are read-only holders
 * filled from the answer.
 */
package com.zennoria.androidhealthappboss.model.chain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of CHAIN_HOME: videos, video types, banner and lecturers of the chain home page.
 */
public class ChainHomeBean {
    public String code;
    public String message;
    public DataBean data;

    public static class DataBean {
        public List<VodeoListBean> videoList;
        public List<VodeoTypeListBean> videoTypeList;
        public List<AdvertisingListBean> advertisingList;
        public List<LecturerTypeListBean> lecturer;

        public static class VodeoListBean {
            public int id;
            public String name;
            public String coverssAddress;
            // "0" is VIP, anything else free
            public String isFree;
        }

        /**
         * Parcelable: the type list travels to TypeActivity and each type to its page.
         */
        public static class VodeoTypeListBean implements Parcelable {
            public int id;
            public String name;
            public String picAddress;

            /**
             * No-argument constructor for JSON parsing and plain creation; the Parcel constructor
             * below is only used by CREATOR.
             */
            public VodeoTypeListBean() {
            }

            /**
             * Reads id, name and picAddress in exactly the order writeToParcel writes them;
             * changing one side without the other shifts every field.
             */
            protected VodeoTypeListBean(Parcel in) {
                id = in.readInt();
                name = in.readString();
                picAddress = in.readString();
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPicAddress() {
                return picAddress;
            }

            @Override
            public int describeContents() {
                // 0 because no field holds a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(name);
                dest.writeString(picAddress);
            }

            /**
             * Android looks up this static CREATOR by name to rebuild instances from a Parcel;
             * newArray serves typed arrays of them.
             */
            public static final Creator<VodeoTypeListBean> CREATOR = new Creator<VodeoTypeListBean>() {
                @Override
                public VodeoTypeListBean createFromParcel(Parcel in) {
                    return new VodeoTypeListBean(in);
                }

                @Override
                public VodeoTypeListBean[] newArray(int size) {
                    return new VodeoTypeListBean[size];
                }
            };
        }

        public static class AdvertisingListBean {
            public String picAddress;
            public String openUrl;
        }

        /**
         * Unlike its public-field siblings, these fields are private and read through getters;
         * values missing from the answer stay 0 or null.
         */
        public static class LecturerTypeListBean {
            private int id;
            private String name;
            private String photo;
            // "1" is female
            private String sex;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPhoto() {
                return photo;
            }

            public String getSex() {
                return sex;
            }
        }
    }
}
