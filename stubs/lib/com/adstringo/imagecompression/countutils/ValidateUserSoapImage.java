/*
 * Stand-in for the image-compression library behind CompressionTechnique, which is not served on
 * Maven Central: the client of the library's licence server. No licence server exists for this
 * build, so every check is refused and the licence check in CompressionTechnique stays in force.
 */
package com.adstringo.imagecompression.countutils;

import java.util.concurrent.ExecutionException;

public class ValidateUserSoapImage {

    public static final String STATUS_INACTIVE = "InActive";

    /** Returns the licence status of the product on this device: never "Active" here. */
    public String Call(String productName, String deviceId) throws InterruptedException, ExecutionException {
        return STATUS_INACTIVE;
    }
}
