package com.tallalix.widget.moodalbum.camera;

import android.media.ExifInterface;

/** Reads the orientation tag of a JPEG's EXIF block. */
public class Exif {
    /** The rotation in degrees (0, 90, 180, 270) the EXIF orientation asks for; 0 without one. */
    public static int getOrientation(byte[] jpeg) {
        if (jpeg == null) {
            return 0;
        }
        int offset = 2; // after SOI
        int length = 0;
        // The APP1 segment that starts with "Exif\0\0".
        while (offset + 3 < jpeg.length && (jpeg[offset] & 0xFF) == 0xFF) {
            int marker = jpeg[offset + 1] & 0xFF;
            if (marker == 0xD8 || marker == 0x01) {
                offset += 2;
                continue;
            }
            if (marker == 0xD9 || marker == 0xDA) {
                return 0;
            }
            length = pack(jpeg, offset + 2, 2, false);
            if (length < 2 || offset + 2 + length > jpeg.length) {
                return 0;
            }
            if (marker == 0xE1 && length >= 8 && pack(jpeg, offset + 4, 4, false) == 0x45786966
                    && pack(jpeg, offset + 8, 2, false) == 0) {
                offset += 10;
                length -= 8;
                break;
            }
            offset += 2 + length;
            length = 0;
        }
        if (length <= 8) {
            return 0;
        }
        // The TIFF header: byte order, then the offset of IFD0.
        int tag = pack(jpeg, offset, 4, false);
        if (tag != 0x49492A00 && tag != 0x4D4D002A) {
            return 0;
        }
        boolean littleEndian = tag == 0x49492A00;
        int count = pack(jpeg, offset + 4, 4, littleEndian) + 2;
        if (count < 10 || count > length) {
            return 0;
        }
        offset += count;
        length -= count;
        count = pack(jpeg, offset - 2, 2, littleEndian);
        while (count-- > 0 && length >= 12) {
            if (pack(jpeg, offset, 2, littleEndian) == 0x0112) {
                switch (pack(jpeg, offset + 8, 2, littleEndian)) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            }
            offset += 12;
            length -= 12;
        }
        return 0;
    }

    private static int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
        int step = 1;
        if (littleEndian) {
            offset += length - 1;
            step = -1;
        }
        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }
}
