package photo.piceditor.beautymaker.collage.grid.media;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * What the picker may offer: photos, videos or both, the camera tile, and the items picked before.
 */
public class MediaOptions implements Parcelable {
    private boolean showCamera;
    private boolean canSelectPhoto;
    private boolean canSelectVideo;
    private ArrayList<SelectedMedia> selectedMediaList;

    private MediaOptions(Builder builder) {
        showCamera = builder.showCamera;
        canSelectPhoto = builder.canSelectPhoto;
        canSelectVideo = builder.canSelectVideo;
        selectedMediaList = builder.selectedMediaList;
    }

    protected MediaOptions(Parcel in) {
        showCamera = in.readByte() != 0;
        canSelectPhoto = in.readByte() != 0;
        canSelectVideo = in.readByte() != 0;
        selectedMediaList = in.createTypedArrayList(SelectedMedia.CREATOR);
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean canSelectPhoto() {
        return canSelectPhoto;
    }

    public boolean canSelectVideo() {
        return canSelectVideo;
    }

    public boolean canSelectBothPhotoVideo() {
        return canSelectPhoto && canSelectVideo;
    }

    public List<SelectedMedia> getSelectedMediaList() {
        return selectedMediaList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (showCamera ? 1 : 0));
        dest.writeByte((byte) (canSelectPhoto ? 1 : 0));
        dest.writeByte((byte) (canSelectVideo ? 1 : 0));
        dest.writeTypedList(selectedMediaList);
    }

    public static final Creator<MediaOptions> CREATOR = new Creator<MediaOptions>() {
        @Override
        public MediaOptions createFromParcel(Parcel in) {
            return new MediaOptions(in);
        }

        @Override
        public MediaOptions[] newArray(int size) {
            return new MediaOptions[size];
        }
    };

    public static class Builder {
        private boolean showCamera;
        private boolean canSelectPhoto = true;
        private boolean canSelectVideo;
        private ArrayList<SelectedMedia> selectedMediaList = new ArrayList<>();

        public Builder setShowCamera(boolean showCamera) {
            this.showCamera = showCamera;
            return this;
        }

        public Builder setShowVideo(boolean showVideo) {
            this.canSelectVideo = showVideo;
            return this;
        }

        public Builder photosOnly() {
            canSelectPhoto = true;
            canSelectVideo = false;
            return this;
        }

        public Builder setSelectedList(List<SelectedMedia> list) {
            selectedMediaList = list == null ? new ArrayList<SelectedMedia>() : new ArrayList<>(list);
            return this;
        }

        public MediaOptions build() {
            return new MediaOptions(this);
        }
    }
}
