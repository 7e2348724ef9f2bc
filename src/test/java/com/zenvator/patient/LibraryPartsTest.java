package com.zenvator.patient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.nfc.tech.IsoDep;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcel;
import android.preference.PreferenceManager;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.drawable.DrawableResource;

import org.bouncycastle.crypto.params.ECDomainParameters;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowIsoDep;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.Cipher;

import app.hce.ipc.HceBankService;
import app.image.transcode.BitmapBytesTranscoder;
import app.image.transcode.DrawableBytesTranscoder;
import app.image.transcode.GifDrawableBytesTranscoder;
import app.image.transcode.ResourceTranscoder;
import app.image.transcode.TranscoderRegistry;
import app.image.transcode.UnitTranscoder;
import app.log2.FileLogger;
import app.log2.LogFileCleaner;
import app.oid.OidConstants;
import app.pboc.ApduResponse;
import app.pboc.CardDataReader;
import asn1.oid.BranchIdentifier;
import asn1.oid.ObjectIdentifier;
import card.CardSession;
import codec.HexCodec;
import crypto.Base64Codec;
import crypto.DesCipher;
import crypto.GzipUtil;
import crypto.RsaCipher;
import crypto.ec.EcUtils;
import device.id.MidManager;
import json.JsonObject;
import tsm.ipc.InitCallback;
import tsm.ipc.RemoteApdu;

/**
 * The parts of the first commit that a caller outside the app can use, each through its own code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibraryPartsTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so the log directory
     * in the cleaner test starts empty on every run.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pbocCardAnswersTheProcessingOptionsOverIsoDep() {
        // The shadow is extracted from the same IsoDep that the transceiver wraps, so answers
        // queued on it are exactly what the reader's transceive calls receive.
        IsoDep isoDep = ShadowIsoDep.newInstance();
        ShadowIsoDep card = Shadow.extract(isoDep);
        ApduResponse.ApduTransceiver transceiver = new ApduResponse.ApduTransceiver(isoDep);
        // connect is called before the reader is built so that its first command goes out over an
        // open IsoDep.
        transceiver.connect();
        CardDataReader reader = new CardDataReader(new CardSession(), transceiver);

        // The queue is consumed in order, one answer per readRecord call, so the two assertions
        // below must stay in this order.
        card.setTransceiveResponseQueue(new ArrayDeque<>(Arrays.asList(
                HexCodec.hexToBytes("770e82025c00940808010100100102019000"),
                HexCodec.hexToBytes("6985"))));
        // GET PROCESSING OPTIONS answered 9000: the whole answer comes back as hex
        assertEquals("770e82025c00940808010100100102019000", reader.readRecord("", new HashMap<>()));
        // conditions of use not satisfied
        assertNull(reader.readRecord("", new HashMap<>()));
    }

    @Test
    public void hceBankServiceQueriesTheBankAppOverItsBinder() throws Exception {
        // This Binder stands in for the bank app's service. The proxy returned by asInterface
        // marshals each call into a Parcel, and onTransact reads it back in the order the proxy
        // wrote it.
        Binder bankApp = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Parcel.enforceInterface throws SecurityException when the token differs, so this
                // string must match the descriptor the proxy writes.
                data.enforceInterface("com.unionpay.mobile.android.hce.service.IHCEBankService");
                String bizCode = data.readString();
                String bizData = data.readString();
                // The third argument is a binder, passed as null by the test. It is read to mirror
                // the call's three parameters.
                data.readStrongBinder();
                reply.writeNoException();
                // writeNoException comes first so the proxy's exception check passes. Only
                // transaction code 1 answers, for example query("cardList", "all") returns
                // "cardList=all".
                reply.writeString(code == 1 ? bizCode + "=" + bizData : null);
                return true;
            }
        };

        HceBankService bank = HceBankService.Stub.asInterface(bankApp);

        assertEquals("cardList=all", bank.query("cardList", "all", null));
    }

    @Test
    public void tsmRemoteApduCallsBackWhenReadyAndRelaysCommands() throws Exception {
        // Plays the remote APDU service. Transaction code 4 registers a callback and immediately
        // calls it back, and code 1 relays a command string.
        Binder tsm = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.unionpay.mobile.tsm.connect.IRemoteApdu");
                String answer = null;
                if (code == 4) {
                    // The callback stub's binder travels in the Parcel. Calling transact with code
                    // 1 on it is what sets the ready flag asserted below.
                    IBinder callback = data.readStrongBinder();
                    Parcel call = Parcel.obtain();
                    Parcel result = Parcel.obtain();
                    call.writeInterfaceToken("com.unionpay.mobile.tsm.connect.IInitCallback");
                    try {
                        // In-process transact runs synchronously, so ready is already set when
                        // registerCallback returns, and the assertion that follows needs no wait.
                        callback.transact(1, call, result, 0);
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                    // Both Parcels were obtained from the pool here, so they are returned to it
                    // once the callback has run.
                    call.recycle();
                    result.recycle();
                } else if (code == 1) {
                    // A command beginning with 00A4 answers 9000 and any other answers 6D00; for
                    // example "80CA9F7900" yields "6D00".
                    answer = data.readString().startsWith("00A4") ? "9000" : "6D00";
                }
                reply.writeNoException();
                reply.writeString(answer);
                return true;
            }
        };
        // The anonymous callback can only capture effectively final locals, so the flag is a
        // mutable holder rather than a boolean.
        AtomicBoolean ready = new AtomicBoolean();

        RemoteApdu apdu = RemoteApdu.RemoteApduStub.asInterface(tsm);
        apdu.registerCallback(new InitCallback.InitCallbackStub() {
            @Override
            public void onSuccess() {
                ready.set(true);
            }

            @Override
            public void onFailure() {
            }
        });

        assertTrue(ready.get());
        assertEquals("9000", apdu.transceive("00A4040008A000000333010101", 3000));
        assertEquals("6D00", apdu.transceive("80CA9F7900", 3000));
    }

    @Test
    public void objectIdentifiersParseCompareAndBranch() {
        ObjectIdentifier commonName = new ObjectIdentifier("2.5.4.3");

        assertEquals(new ObjectIdentifier("2.5.4.3"), commonName);
        assertEquals(commonName.hashCode(), new ObjectIdentifier("2.5.4.3").hashCode());
        assertNotEquals(new ObjectIdentifier("2.5.4.4"), commonName);
        assertEquals("2.5.4.3.1", new BranchIdentifier("2.5.4.3").branch("1").getId());
        // Four malformed inputs are rejected with IllegalArgumentException: a first arc of 3, a
        // trailing dot, an empty arc, and a non-numeric branch.
        assertThrows(IllegalArgumentException.class, () -> new ObjectIdentifier("3.1"));
        assertThrows(IllegalArgumentException.class, () -> new ObjectIdentifier("1."));
        assertThrows(IllegalArgumentException.class, () -> new ObjectIdentifier("2.1..3"));
        assertThrows(IllegalArgumentException.class, () -> new BranchIdentifier("2.5").branch("x"));
        assertEquals("1.3.6.1.4.1.22554.1.1.2.1.22", OidConstants.groupE122Oid.getId());
    }

    @Test
    public void deviceIdIsKeptAndFoundInTheFirstStorageThatHasIt() {
        Application context = RuntimeEnvironment.getApplication();
        // External storage is mounted and write permission granted before getInstance, so the
        // manager can keep a file copy beside the preferences copy; the last assertion depends on
        // that copy.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MidManager manager = MidManager.getInstance(context);
        // With nothing saved yet, the id reads as "0".
        assertEquals("0", manager.getMidInfo().getMid());

        manager.saveMid("5e2a9c0d41");
        assertEquals("5e2a9c0d41", manager.getMidInfo().getMid());

        // the preferences copy is gone; the file copy still has it
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
        // With preferences cleared, the lookup falls through to the next storage that still holds
        // the id.
        assertEquals("5e2a9c0d41", manager.getMidInfo().getMid());
    }

    @Test
    public void cryptoHelpersEncryptCompressAndConvertCurves() throws Exception {
        // The key is eight ASCII characters, which is eight bytes, the DES key length. The
        // assertion that follows only checks that the output differs from the plaintext, not its
        // format.
        String secret = DesCipher.encrypt("13800000001", "k3y-8byt");
        assertNotEquals("13800000001", secret);
        assertEquals("13800000001", DesCipher.decrypt(secret, "k3y-8byt"));

        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        KeyPair pair = rsa.generateKeyPair();
        // RsaCipher receives the Base64 of the X.509-encoded public key. Decryption here uses
        // PKCS1 padding, so the round trip only succeeds if RsaCipher encrypts with that padding.
        byte[] sealed = RsaCipher.encryptWithPublicKey("13800000001", Base64Codec.encode(pair.getPublic().getEncoded()));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, pair.getPrivate());
        assertEquals("13800000001", new String(cipher.doFinal(sealed), StandardCharsets.UTF_8));

        // Chinese text makes the round trip cover multi-byte UTF-8 sequences, not just ASCII.
        byte[] text = "复诊记录 follow-up notes".getBytes(StandardCharsets.UTF_8);
        assertArrayEquals(text, GzipUtil.decompress(GzipUtil.compress(text)));

        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        ECPublicKey key = (ECPublicKey) generator.generateKeyPair().getPublic();
        // Converts the JCA curve spec into Bouncy Castle domain parameters. G multiplied by n
        // reaching infinity confirms that n is the order of the base point.
        ECDomainParameters params = EcUtils.toDomainParams(key.getParams(), false);
        assertTrue(params.getG().multiply(params.getN()).isInfinity());
        // The public point, converted onto the converted curve, must satisfy the curve equation.
        assertTrue(EcUtils.toPoint(params.getCurve(), key.getW(), false).isValid());
    }

    @Test
    public void cleanerUploadsTheLastOldLogAndKeepsTodays() throws Exception {
        File dir = tmp.newFolder("logs");
        // Today's file name is built from the device clock, so it is the one log the cleaner must
        // leave in place.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
        // Each configure call redirects the logger to a new file name, giving two older daily
        // files plus today's, each holding one line.
        FileLogger.configure(dir.getPath(), "20200101.log", "patient");
        FileLogger.log("first day");
        FileLogger.configure(dir.getPath(), "20200102.log", "patient");
        FileLogger.log("second day");
        FileLogger.configure(dir.getPath(), today, "patient");
        FileLogger.log("today");
        // The cleaner reports from another thread, so a thread-safe list collects the uploads.
        List<String> uploads = new CopyOnWriteArrayList<>();

        new LogFileCleaner(dir.getPath(), message -> uploads.add(message)).startCleanAsync();

        long end = System.currentTimeMillis() + 10000;
        // Polls every 20 ms, for up to ten seconds, until only one file remains. On timeout the
        // assertions below report what was left.
        while (dir.list().length > 1 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Only the most recent older file, 20200102, is uploaded. Its content arrives under the
        // "error" key, prefixed with the tag given to configure.
        assertEquals(1, uploads.size());
        assertEquals("patient, second day\n", new JsonObject(uploads.get(0)).getString("error"));
        assertArrayEquals(new String[]{today}, dir.list());
    }

    @Test
    public void transcodersTurnBitmapsAndDrawablesIntoBytes() {
        BitmapBytesTranscoder bitmapBytes = new BitmapBytesTranscoder(Bitmap.CompressFormat.PNG, 100);
        TranscoderRegistry registry = new TranscoderRegistry();
        registry.register(Bitmap.class, byte[].class, bitmapBytes);
        // Drawables are routed through the pool to the bitmap transcoder, and GIFs go to the GIF
        // transcoder, so bitmapBytes is shared by two registrations.
        registry.register(Drawable.class, byte[].class,
                new DrawableBytesTranscoder(new BitmapPoolAdapter(), bitmapBytes, new GifDrawableBytesTranscoder()));
        Bitmap bitmap = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);

        byte[] png = registry.get(Bitmap.class, byte[].class)
                .transcode(BitmapResource.obtain(bitmap, new BitmapPoolAdapter()), new Options()).get();
        assertTrue(png.length > 0);
        // the bitmap went back to the pool, which recycles it
        assertTrue(bitmap.isRecycled());

        // BitmapDrawable was never registered, yet the lookup succeeds through the Drawable
        // registration, so the registry matches by assignable class.
        ResourceTranscoder<BitmapDrawable, byte[]> drawables = registry.get(BitmapDrawable.class, byte[].class);
        Bitmap other = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        assertTrue(drawables.transcode(drawableResource(new BitmapDrawable(null, other)), new Options()).get().length > 0);
        // A request whose source and target class are the same yields the UnitTranscoder singleton
        // rather than a registered transcoder.
        assertEquals(UnitTranscoder.get(), registry.get(Bitmap.class, Bitmap.class));
        // GifDrawable to byte[] is found through the Drawable registration as well.
        assertFalse(registry.getTranscodeClasses(GifDrawable.class, byte[].class).isEmpty());
    }

    /**
     * DrawableResource is abstract. This subclass supplies a fixed class, a size of 1 and a no-op
     * recycle, so transcoding leaves the drawable's bitmap untouched.
     */
    private static DrawableResource<BitmapDrawable> drawableResource(BitmapDrawable drawable) {
        return new DrawableResource<BitmapDrawable>(drawable) {
            @Override
            public Class<BitmapDrawable> getResourceClass() {
                return BitmapDrawable.class;
            }

            @Override
            public int getSize() {
                return 1;
            }

            @Override
            public void recycle() {
            }
        };
    }
}
