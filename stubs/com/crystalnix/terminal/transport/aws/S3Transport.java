package com.crystalnix.terminal.transport.aws;

import com.amazonaws.AmazonClientException;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.ListObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectSummary;
import com.crystalnix.terminal.transport.common.FileTransport;
import com.crystalnix.terminal.transport.common.models.FileItem;
import com.crystalnix.terminal.transport.local.LocalTransport;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the terminal library's S3 transport (that library is not served): a bucket's
 * objects through the AWS S3 client, "/" separating folders. The client talks to the endpoint
 * set by setEndpoint (AWS's own by default); nothing is sent until a listing or download.
 */
public class S3Transport implements FileTransport {
    private static String endpoint = "s3.amazonaws.com";

    private final AmazonS3Client client;
    private final Bucket bucket;
    private boolean connected = true;

    public S3Transport(AmazonS3Client client, Bucket bucket) {
        this.client = client;
        this.bucket = bucket;
        client.setEndpoint(endpoint);
    }

    public static void setEndpoint(String s3Endpoint) {
        endpoint = s3Endpoint;
    }

    @Override
    public void connect() {
        connected = true;
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public String getTitle() {
        return bucket.getName();
    }

    @Override
    public List<FileItem> list(String path) throws IOException {
        String prefix = key(path);
        if (!prefix.isEmpty() && !prefix.endsWith("/")) {
            prefix += "/";
        }
        List<FileItem> items = new ArrayList<>();
        try {
            ObjectListing listing = client.listObjects(new ListObjectsRequest()
                    .withBucketName(bucket.getName()).withPrefix(prefix).withDelimiter("/"));
            while (true) {
                for (String folder : listing.getCommonPrefixes()) {
                    items.add(new FileItem(folder.substring(prefix.length(), folder.length() - 1), 0, true));
                }
                for (S3ObjectSummary object : listing.getObjectSummaries()) {
                    if (!object.getKey().equals(prefix)) {
                        items.add(new FileItem(object.getKey().substring(prefix.length()), object.getSize(), false));
                    }
                }
                if (!listing.isTruncated()) {
                    return items;
                }
                listing = client.listNextBatchOfObjects(listing);
            }
        } catch (AmazonClientException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    @Override
    public void download(String remoteFile, String localFile) throws IOException {
        try {
            S3Object object = client.getObject(bucket.getName(), key(remoteFile));
            try (InputStream in = object.getObjectContent()) {
                LocalTransport.copy(in, localFile);
            }
        } catch (AmazonClientException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static String key(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }

    @Override
    public void disconnect() {
        connected = false;
    }
}
