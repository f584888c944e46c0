/*
 * Keeps an ARGB pixel array that backs an animated MemoryImageSource, so edits to the array show
 * up in the derived Image once updateImage pushes new pixels. Instances come only from the static
 * factories, which size the buffer from given dimensions, from an existing Image through
 * PixelGrabber, or from a file read by loadVtImage. That file holds three marker bytes, a 16-bit
 * little-endian width and height, a 32-bit little-endian compressed length, then zlib-deflated
 * pixel bytes in A,R,G,B order; saveVtImage writes the same layout. Other methods overwrite the
 * whole buffer or only its alpha from an image loaded by URL, fill rectangles, or copy rectangles
 * in. The VtImage overload of bltRect does not call updateImage, so its changes appear only after
 * a later call.
 */
package jp.belvatec.util.image;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Extends Component so that Component.createImage(ImageProducer) can turn the MemoryImageSource
 * into an Image.
 */
public class VtImage extends java.awt.Component{
	
	private Image			m_image;
	private int				m_iWidth	=	0;
	private int				m_iHeight	=	0;
	/**
	 * Row-major ARGB pixels, index x + y*width; the same array is handed to m_memImage, so writes
	 * reach m_image on the next newPixels().
	 */
	private int				m_memImagePixels[];
	private MemoryImageSource m_memImage;

	/**
	 * Chunk size in bytes for reading, inflating and deflating; 2048 bytes hold 512 pixels.
	 */
	private final static int COMPRESS_BUFFER	= 2*1024;
	
	/**
	 * Private so that callers go through the factories, which set up the buffer and image.
	 */
	private VtImage(){
	}
	
	//---------------------------------------------------------------------------
	// コンストラクタ
	//---------------------------------------------------------------------------
	public static VtImage createVtImageInstance(int width, int height){
		// Yields null when width or height is zero or negative, or when createImage fails.
		VtImage vtImage = new VtImage();
		if(vtImage.createVtImage(width,height)==null)
			return null;
		return vtImage;
	}
	
	public static VtImage createVtImageInstance(Image image){
		VtImage vtImage = new VtImage();
		if(vtImage.createVtImage(image)==null)
			return null;
		return vtImage;
	}
	
	/**
	 * Every exception from loading, MalformedURLException included, is printed and turned into a
	 * null result.
	 */
	public static VtImage createVtImageInstance(URL url) throws MalformedURLException{
		VtImage vtImage = new VtImage();
		try {
			vtImage.loadVtImage(url);	
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return vtImage;
	}
	

	
	/**
	 * Replaces any earlier buffer; setAnimated and setFullBufferUpdates let newPixels() resend the
	 * whole array to consumers of m_image.
	 */
	private Image createVtImage(int width, int height){
		if(width<=0 || height<=0)
			return null;

		m_iWidth	= width;
		m_iHeight	= height;
		m_memImagePixels	= new int[width*height];
		m_memImage			= new MemoryImageSource(width, height, m_memImagePixels, 0, width);
		m_memImage.setAnimated(true);
		m_memImage.setFullBufferUpdates(true);
		m_image				= createImage(m_memImage);
		if(m_image==null)
			return null;
		updateImage();
		return m_image; //m_memImage + ImageProdccer
	}

	private Image createVtImage(Image image){
		if(image==null)
			return null;
		
		//イメージからのデータ抽出
		PixelGrabber pg = new PixelGrabber(image,0,0,-1,-1,true);
		try {
			pg.grabPixels();
		} catch (InterruptedException e) {
			e.printStackTrace();
			return null;
		}
		// forceRGB was true, so the grabbed pixels come back as an int[] in default ARGB.
		int[] memImagePixels = (int[])pg.getPixels();
		if(memImagePixels==null)
			return null;
		
		//イメージ生成
		if(createVtImage(pg.getWidth(),pg.getHeight())==null)
			return null;
		
		//イメージコピー
		System.arraycopy(memImagePixels,0,m_memImagePixels,0,m_memImagePixels.length);
		
		// The nested createVtImage already pushed the still-empty buffer, so the copied pixels
		// need a second push.
		updateImage();
		return m_image; //m_memImage + ImageProdccer
	}

	//---------------------------------------------------------------------------
	// 画像をVtImageフォーマットから読み込み
	//---------------------------------------------------------------------------
	public void loadVtImage(URL url) throws MalformedURLException,IOException,Exception {
		
		InputStream		inputStream = null;
		
		try {
			// Buffered because the header is read one byte at a time.
			inputStream = new BufferedInputStream(url.openStream());
			//ファイル識別文字チェック ("VTI")
			if(inputStream.read()!=(0x56)
			|| inputStream.read()!=(0x54)
			|| inputStream.read()!=(0x49))
				throw new Exception("this image format is unknown.");
			
			//サイズ指定読み込み
			m_iWidth = 0;
			// Width and height are 16-bit little-endian; bytes 0x20,0x01 give 0x0120 = 288. If the
			// stream ends, read() gives -1, the value becomes -1 and createVtImage rejects it.
			m_iHeight = 0;
			m_iWidth	|= (inputStream.read() << 0);
			m_iWidth	|= (inputStream.read() << 8);
			m_iHeight	|= (inputStream.read() << 0);
			m_iHeight	|= (inputStream.read() << 8);
			//イメージ生成
			if(createVtImage(m_iWidth, m_iHeight)==null)
				throw new Exception("can't create plane image.");
			
			//DATA読み込み
			int iDataSize = 0;
			// 32-bit little-endian length; a top byte of 0x80 or more, or end of stream, makes it
			// negative and it is rejected below.
			iDataSize	|= (inputStream.read() << 0);
			iDataSize	|= (inputStream.read() << 8);
			iDataSize	|= (inputStream.read() << 16);
			iDataSize	|= (inputStream.read() << 24);
			if(iDataSize<0)
				throw new Exception("image data size is invalid.");
			ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
			byte[] btRead = new byte[VtImage.COMPRESS_BUFFER];
			int iRemain = iDataSize;
			// Stops early at end of stream, so a short file yields fewer compressed bytes than
			// declared.
			while(iRemain>0){
				int iLen = inputStream.read(btRead, 0, Math.min(iRemain, btRead.length));
				if(iLen<0)
					break;
				dataStream.write(btRead, 0, iLen);
				iRemain -= iLen;
			}
			byte[] btDataCmp = dataStream.toByteArray();
			
			//データ開凍
			Inflater inflater = new Inflater();
			try {
				inflater.setInput(btDataCmp);
				int iOffset = 0;
				byte[] btData = new byte[VtImage.COMPRESS_BUFFER];
				// Decoding stops once this many pixels are filled; extra decompressed data is
				// ignored.
				int iPixels = m_memImagePixels.length;
				//全画素について
				while(!inflater.finished() && iOffset < iPixels){
					int iLen = inflater.inflate(btData);
					// No output while more input or a dictionary is needed means the compressed
					// data ran out; remaining pixels keep their zero values from the new buffer.
					if(iLen==0 && (inflater.needsInput() || inflater.needsDictionary()))
						break;
					// Every four bytes make one pixel, capped at the pixels still unfilled; 2048
					// inflated bytes give 512 pixels.
					int iBufSize = Math.min(iLen/4, iPixels - iOffset);
					for(int iCnt2=0;iCnt2<iBufSize;iCnt2++){
						//argb値取り出し
						int	ia = (btData[iCnt2*4+0] & 0xff);
						int	ir = (btData[iCnt2*4+1] & 0xff);
						int	ig = (btData[iCnt2*4+2] & 0xff);
						int	ib = (btData[iCnt2*4+3] & 0xff);
						//イメージを準備
						m_memImagePixels[iOffset+iCnt2] = ia<<24|ir<<16|ig<<8|ib<<0;
					}
					iOffset += iBufSize;
				}
			} catch (DataFormatException e) {
				e.printStackTrace();
				throw new Exception("image data is broken.");
			}finally{
				// Releases the Inflater's native resources whether decoding succeeded or not.
				inflater.end();
			}
			updateImage();

		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}finally{
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e2) {
				throw e2;
			}
		}
	}
	
	//---------------------------------------------------------------------------
	// 画像をVtImageフォーマットで保存
	//---------------------------------------------------------------------------
	public void saveVtImage(String fileName) throws FileNotFoundException,IOException {
		
		OutputStream	outputStream	= null;
		
		try {
			outputStream	= new BufferedOutputStream(new FileOutputStream(fileName));
			
			//ファイル識別文字設定 ("VTI")
			outputStream.write(0x56);
			outputStream.write(0x54);
			outputStream.write(0x49);
			//サイズ指定書き込み
			outputStream.write((m_iWidth	& 0x000000ff) >> 0);
			outputStream.write((m_iWidth	& 0x0000ff00) >> 8);
			outputStream.write((m_iHeight	& 0x000000ff) >> 0);
			outputStream.write((m_iHeight	& 0x0000ff00) >> 8);
			
			//データ圧縮データ取得
			byte[] btData			= new byte[m_iHeight*m_iWidth*4]; //コンバートバッフエア
			//全画素について
			for(int iCnt1=0;iCnt1<m_iHeight;iCnt1++){
				for(int iCnt2=0;iCnt2<m_iWidth;iCnt2++){
					// Same row-major order that loadVtImage fills, so a saved file reloads pixel
					// for pixel.
					int	iOffset = iCnt2+iCnt1*m_iWidth;
					//argb値取り出し
					int	ia = (m_memImagePixels[iOffset] & 0xff000000)>>24;
					int	ir = (m_memImagePixels[iOffset] & 0x00ff0000)>>16;
					int	ig = (m_memImagePixels[iOffset] & 0x0000ff00)>>8;
					int	ib = (m_memImagePixels[iOffset] & 0x000000ff)>>0;
					//
					int offsetBuf = iOffset * 4;
					btData[offsetBuf+0] = (byte)ia;
					btData[offsetBuf+1] = (byte)ir;
					btData[offsetBuf+2] = (byte)ig;
					btData[offsetBuf+3] = (byte)ib;
				}
			}
			
			//圧縮
			Deflater deflater = new Deflater(Deflater.BEST_COMPRESSION);
			deflater.setInput(btData);
			deflater.finish();
			
			//読み込み
			ByteArrayOutputStream cmpStream = new ByteArrayOutputStream();
			byte[] btBuf = new byte[VtImage.COMPRESS_BUFFER];
			while(!deflater.finished()){
				int iLen = deflater.deflate(btBuf);
				cmpStream.write(btBuf,0,iLen);
			}
			deflater.end();
			byte[] btDataCmp = cmpStream.toByteArray();
			int iDataSize = btDataCmp.length;
			
			//書き込み
			outputStream.write((iDataSize & 0x000000ff)>>0);
			outputStream.write((iDataSize & 0x0000ff00)>>8);
			outputStream.write((iDataSize & 0x00ff0000)>>16);
			outputStream.write((iDataSize & 0xff000000)>>24);
			for(int i=0;i<iDataSize;i++){
				outputStream.write(btDataCmp[i]);
			}
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			throw e;
		}finally{
			//ファイル書き込み
			try {
				if (outputStream != null) {
					// Close runs even when flush fails.
					try {
						outputStream.flush();
					} finally {
						outputStream.close();
					}
				}
			} catch (IOException e2) {
				throw e2;
			}
		}
	}
	
	//---------------------------------------------------------------------------
	// イメージのレイヤーを設定
	//---------------------------------------------------------------------------
	public void setImagePlaneLayer(URL url) throws MalformedURLException,Exception {
		
		Image		image;
		VtImage		vtImage;
		int			iWidth,iHeight;
		
		//イメージをロード
		image = Toolkit.getDefaultToolkit().getImage(url);
		if(image==null)
			throw new FileNotFoundException("can not location plane layer image.");
		//下地としてtrackerに登録
		MediaTracker tracker = new MediaTracker(new Component(){});
		tracker.addImage(image,0);
		tracker.waitForID(0);	
		
		//VtImage化
		vtImage = VtImage.createVtImageInstance(image);
		if(vtImage==null)
			throw new FileNotFoundException("can not location plane layer image.");
		//サイズチェック
		if(vtImage.getWidth()!= getWidth()
		|| vtImage.getHeight()!=getHeight())
			throw new Exception("size of plane layer is different.");
		
		//ピクセルコピー
		iWidth	= getWidth();
		iHeight = getHeight();
		int pixelsImage[] = vtImage.getPixels();
		for(int iCnt1=0;iCnt1<iHeight;iCnt1++){
			for(int iCnt2=0;iCnt2<iWidth;iCnt2++){
				int	iOffset = iCnt2+iCnt1*iWidth;
				m_memImagePixels[iOffset] = pixelsImage[iOffset];
			}
		}
		updateImage();
	}

	//---------------------------------------------------------------------------
	// イメージのアルファ値を設定
	//---------------------------------------------------------------------------
	public void setImageAlphaLayer(URL url) throws MalformedURLException,Exception {
		
		// Sizes must match this image exactly; the layer's own alpha is ignored and its RGB
		// brightness becomes the new alpha.
		Image		image;
		VtImage		vtImage;
		int			iWidth,iHeight;
		
		//イメージをロード
		image = Toolkit.getDefaultToolkit().getImage(url);
		if(image==null)
			throw new FileNotFoundException("can not location alpha layer image.");
		//下地としてtrackerに登録
		MediaTracker tracker = new MediaTracker(new Component(){});
		tracker.addImage(image,0);
		tracker.waitForID(0);	
		
		//VtImage化
		vtImage = VtImage.createVtImageInstance(image);
		if(vtImage==null)
			throw new FileNotFoundException("can not location alpha layer image.");
		//サイズチェック
		if(vtImage.getWidth()!= getWidth()
		|| vtImage.getHeight()!=getHeight())
			throw new Exception("size of alpha layer is different.");
		
		//ピクセルコピー
		iWidth	= getWidth();
		iHeight = getHeight();
		int pixelsImage[] = vtImage.getPixels();
		for(int iCnt1=0;iCnt1<iHeight;iCnt1++){
			for(int iCnt2=0;iCnt2<iWidth;iCnt2++){
				int	iOffset = iCnt2+iCnt1*iWidth;
				//画像のRGBを使用
				int	r = (pixelsImage[iOffset] & 0x00ff0000)>>16;
				int	g = (pixelsImage[iOffset] & 0x0000ff00)>>8;
				int	b = (pixelsImage[iOffset] & 0x000000ff)>>0;
				// Plain mean of the channels: white gives 255, (128,64,0) gives 64.
				int alpha = (r+g+b)/3;
				// Keeps this pixel's RGB and replaces only the top byte.
				m_memImagePixels[iOffset] =
					(m_memImagePixels[iOffset] & 0x00ffffff)
					|(alpha<<24);
			}
		}
		updateImage();
	}

	//---------------------------------------------------------------------------
	// イメージのサイズを得る
	//---------------------------------------------------------------------------
	@Override
	public int getWidth() {
		// Returns the pixel buffer width, not the component's layout size.
		return m_iWidth;
	}

	@Override
	public int getHeight() {
		return m_iHeight;
	}
	
	//---------------------------------------------------------------------------
	// 画素を得る
	//---------------------------------------------------------------------------
	public int[] getPixels(){
		// Returns the live array; writes to it show in getImage() only after updateImage.
		return m_memImagePixels;
	}

	//---------------------------------------------------------------------------
	// イメージを得る
	//---------------------------------------------------------------------------
	public Image getImage(){
		return m_image;
	}

	//---------------------------------------------------------------------------
	// イメージを更新
	//---------------------------------------------------------------------------
	public void updateImage(){
		// Does nothing before the buffer exists; otherwise pushes the whole array to image
		// consumers.
		if(m_memImage!=null)
			m_memImage.newPixels();
	}

	
	//---------------------------------------------------------------------------
	// 指定範囲を色指定する
	//---------------------------------------------------------------------------
	public void fillRect(int x, int y, int x2, int y2, Color color) {
		// x2 and y2 are exclusive ends; x=-5, x2=3 fills columns 0, 1 and 2, and x at or past x2
		// fills nothing.
		if (x < 0)
			x = 0;
		if (y < 0)
			y = 0;
		if (x >= x2)
			x2 = x;
		if (y >= y2)
			y2 = y;
		if (x2 < 0)
			x2 = 0;
		if (y2 < 0)
			y2 = 0;
		if (x2 > m_iWidth)
			x2 = m_iWidth;
		if (y2 > m_iHeight)
			y2 = m_iHeight;

		for (int iCntTmpY = y; iCntTmpY < y2; iCntTmpY++)
		{
			for (int iCntTmpX = x; iCntTmpX < x2; iCntTmpX++) {
				// Stored as the color's packed ARGB value, alpha included.
				m_memImagePixels[iCntTmpX+iCntTmpY*m_iWidth] = color.getRGB();
			}
		}
		updateImage();
	}
	
	//---------------------------------------------------------------------------
	// 指定範囲の領域に他のイメージを貼り付ける
	//---------------------------------------------------------------------------
	public boolean bltRect(int x, int y, Image imgSrc, int x2, int y2, int w, int h) {
		// Copies a w by h block from (x2,y2) in the source to (x,y) here. The right and bottom
		// clip runs first, then a negative x or y moves the source start and shrinks the size:
		// x=-3, w=10 gives x2+3, w=7, x=0.
		boolean bReturn = true;
		int[] imgSrcPixels;

		try {
			if (x + w >= m_iWidth)
				w = m_iWidth - x;
			if (y + h >= m_iHeight)
				h = m_iHeight - y;
			if (x < 0) {
				x2 = x2 + (0 - x);
				w = w - (0 - x);
				x = 0;
			}
			if (y < 0) {
				y2 = y2 + (0 - y);
				h = h - (0 - y);
				y = 0;
			}

			// The whole source is grabbed on every call, even when only a small block is copied.
			PixelGrabber pg = new PixelGrabber(imgSrc,0,0,-1,-1,true);
			pg.grabPixels();
			imgSrcPixels = (int[])pg.getPixels();
			if (imgSrcPixels == null)
				bReturn = false;
			else {
				for (int iCntTmpY = 0; iCntTmpY < h; iCntTmpY++)
				{
					for (int iCntTmpX = 0; iCntTmpX < w; iCntTmpX++)
						m_memImagePixels[x+iCntTmpX+(y+iCntTmpY)*m_iWidth] = imgSrcPixels[x2+iCntTmpX+(y2+iCntTmpY)*pg.getWidth()];
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			bReturn = false;
		}
		// The buffer is pushed only when the copy went through.
		if (bReturn)
			updateImage();
		return (bReturn);
	}

	/**
	 * Same clipping as the Image overload, but reads the source's live array with its buffer width
	 * as stride and does not call updateImage.
	 */
	public boolean bltRect(int x, int y, VtImage imgSrc, int x2, int y2, int w, int h)  {
		boolean bReturn = true;
		int[] imgSrcPixels;

		if (x + w >= m_iWidth)
			w = m_iWidth - x;
		if (y + h >= m_iHeight)
			h = m_iHeight - y;
		if (x < 0) {
			x2 = x2 + (0 - x);
			w = w - (0 - x);
			x = 0;
		}
		if (y < 0) {
			y2 = y2 + (0 - y);
			h = h - (0 - y);
			y = 0;
		}

		imgSrcPixels = imgSrc.getPixels();
		if (imgSrcPixels == null)
			bReturn = false;
		else {
			for (int iCntTmpY = 0; iCntTmpY < h; iCntTmpY++)
			{
				for (int iCntTmpX = 0; iCntTmpX < w; iCntTmpX++)
					m_memImagePixels[x+iCntTmpX+(y+iCntTmpY)*m_iWidth] = imgSrcPixels[x2+iCntTmpX+(y2+iCntTmpY)*imgSrc.getWidth()];
			}
		}
		return (bReturn);
	}
	
	
}
