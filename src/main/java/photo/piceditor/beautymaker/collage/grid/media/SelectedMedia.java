package photo.piceditor.beautymaker.collage.grid.media;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked image or video: its MediaStore media type and its uri.
 */
public class SelectedMedia implements Parcelable {
    private int mediaType;
    private Uri uri;

    public SelectedMedia(int mediaType, Uri uri) {
        this.mediaType = mediaType;
        this.uri = uri;
    }

    protected SelectedMedia(Parcel in) {
        mediaType = in.readInt();
        uri = in.readParcelable(Uri.class.getClassLoader());
    }

    public int getMediaType() {
        return mediaType;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SelectedMedia)) {
            return false;
        }
        SelectedMedia other = (SelectedMedia) o;
        return mediaType == other.mediaType && (uri == null ? other.uri == null : uri.equals(other.uri));
    }

    @Override
    public int hashCode() {
        return 31 * mediaType + (uri == null ? 0 : uri.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mediaType);
        dest.writeParcelable(uri, flags);
    }

    public static final Creator<SelectedMedia> CREATOR = new Creator<SelectedMedia>() {
        @Override
        public SelectedMedia createFromParcel(Parcel in) {
            return new SelectedMedia(in);
        }

        @Override
        public SelectedMedia[] newArray(int size) {
            return new SelectedMedia[size];
        }
    };
}
