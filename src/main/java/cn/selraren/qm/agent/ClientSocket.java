/*
 * Sends a list of typed values to a device over TCP and passes the reply to a WifiEventListener.
 * When run, it connects to the host and port from AddressConfig and writes each queued value in
 * DataOutputStream encoding. It then flushes, reads one status byte and calls the listener, which
 * may keep reading from the open stream. Only after that is a closing zero byte written. Any
 * exception is reported through wifiError, and the streams are closed in finally.
 */
package cn.selraren.qm.agent;

import cn.selraren.qm.framework.utils.LogUtils.LogInfo;
import cn.selraren.qm.framework.utils.global.AddressConfig;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.LinkedList;

public class ClientSocket implements Runnable {

	final String ip_request = AddressConfig.getDeviceHost("192.168.18.1");
	final int port = AddressConfig.getDevicePort(8858);

	private Socket mSocket = null;
	OutputStream out = null;
	DataOutputStream out_data = null;
	DataInputStream in_data = null;
	WifiEventListener instance = null;
	LinkedList<Object> mData = null;

	public ClientSocket(LinkedList<Object> mData, WifiEventListener instance) {
		this.instance = instance;
		this.mData = mData;
	}

	/** Socket通信的方法 */
	private void startCom() {
		try {
			mSocket = new Socket(ip_request, port);
			// Each read blocks for at most 10 seconds. A timeout throws SocketTimeoutException,
			// which the catch below reports as wifiError.
			mSocket.setSoTimeout(10000);
			out = mSocket.getOutputStream();
			out_data = new DataOutputStream(out);
			InputStream in = mSocket.getInputStream();
			in_data = new DataInputStream(in);
			if (mData != null) {
				// List order is wire order, so the receiver must expect values in exactly the
				// order they were added.
				for (Object obj : mData) {
					writeData(out_data, obj);
				}
			}
			out_data.flush();
			// This runs before the trailing zero byte and before any close, so wifiSuccess can
			// still read its payload from in_data.
			readData(in_data);
			out_data.writeByte(0);
		} catch (Exception e) {
			e.printStackTrace();
			if (instance != null) {
				instance.wifiError();
			}
		} finally {
			try {
				if (out_data != null) {
					out_data.close();
					out.close();
				}
				if (in_data != null) {
					in_data.close();
					mSocket.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

    /**
     * Strings are written as modified UTF-8 with a 2-byte length prefix, Integer as 4 bytes, Byte
     * as 1 and Long as 8, all big-endian; values of any other type write nothing.
     */
    private void writeData(DataOutputStream out_data, Object obj) throws IOException {
        if (obj instanceof String) {
            LogInfo.d("----------------------String: " + obj);
            out_data.writeUTF((String) obj);
        } else if (obj instanceof Integer) {
            LogInfo.d("----------------------Integer: " + obj);
            out_data.writeInt((Integer) obj);
        } else if (obj instanceof Byte) {
            LogInfo.d("----------------------Byte: " + obj);
            out_data.writeByte((Byte) obj);
        } else if (obj instanceof Long) {
            LogInfo.d("----------------------Long: " + obj);
            out_data.writeLong((Long) obj);
        }
    }

    private void readData(DataInputStream in_data) throws IOException {
        // 读取服务端数据
        if (instance != null) {
            byte status = in_data.readByte();
            LogInfo.d("---------------------------writeData----agent - status： " + status);
            if (status == 1) {
                instance.wifiSuccess(in_data);
            } else {
                instance.wifiFailure();
            }
        }
    }

    @Override
    public void run() {
        startCom();
    }

}
