package com.zennoria.androidhealthappboss.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of FIND_VEDIO / ALL_VEDIO: a page of video groups of one type.
 */
public class TypeFindVideo {
    public String code;
    public String message;
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private long id;
        private String videoName;
        private String lecturerName;
        @SerializedName(value = "updateTime", alternate = {"updatetime"})
        private String updateTime;
        private String coverssAddress;
        // "0" is VIP, anything else free
        public String isFree;

        public long getId() {
            return id;
        }

        public String getVideoName() {
            return videoName;
        }

        public String getLecturerName() {
            return lecturerName;
        }

        /**
         * Never null: callers split it at once.
         */
        public String getUpdatetime() {
            return updateTime == null ? "" : updateTime;
        }

        public String getCoverssAddress() {
            return coverssAddress;
        }
    }
}
