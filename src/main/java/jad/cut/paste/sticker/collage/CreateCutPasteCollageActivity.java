/*
 * Builds a collage on one FrameLayout, whose background is either a bundled drawable or a picked
 * and cropped gallery image, and onto which a cut-out image from a saved-files strip is placed.
 * Each pick starts a crop-capable chooser that writes to a fresh timestamped temp JPEG.
 * onActivityResult then resolves the picked image to a file path, or falls back to that temp file,
 * and hands the bitmap through static CommanUtil fields to CutActivity or CreateBubbleActivity.
 * When either returns OK, init() rescans destination2 so the new cut-out appears in the strip.
 * Saving renders the frame's drawing cache into a PNG in destination, asks the media scanner to
 * index it and moves on to FolderActivityCollage. Back navigation shows the interstitial if it has
 * loaded and finishes when it closes; otherwise it finishes at once.
 */
package jad.cut.paste.sticker.collage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import jad.cut.paste.sticker.collage.view.PhotoSortrView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("NewApi")
public class CreateCutPasteCollageActivity extends Activity {
	/**
	 * gallerymain lists the files found in destination2; bg_gallery lists the drawable ids in
	 * CommanUtil.mBackbig.
	 */
	Gallery gallerymain, bg_gallery;
	/**
	 * Toolbars holding the two galleries; the click handlers keep at most one of them visible.
	 */
	RelativeLayout imglayout, backlayout;
	Bitmap myBitmap;
	Bitmap background;
	private Dialog optionDialog;
	/**
	 * With return-data false, the crop result is expected in the EXTRA_OUTPUT temp file rather
	 * than in the result Intent.
	 */
	protected boolean return_data = false;
	protected boolean scale = true;
	FrameLayout frame;
	/**
	 * FilePathStrings, FileNameStrings and listFile are parallel arrays of equal length, so index
	 * i in each refers to the same file.
	 */
	private String[] FilePathStrings;
	private String[] FileNameStrings;
	private File[] listFile;
	Animation push_animation;
	GalleryAdapter adapter;
	BGAdapter bg_adapter;
	AdView admob_banner_view;
	InterstitialAd admob_interstitial;
	AdRequest banner_adRequest, interstial_adRequest;
	/**
	 * Static handle to the most recently created instance, assigned in onCreate.
	 */
	public static CreateCutPasteCollageActivity collage;
	/**
	 * Request codes that onActivityResult switches on; IMAGE_GET_Bubble is shared by the
	 * CutActivity and CreateBubbleActivity launches, so both returns trigger the same rescan.
	 */
	private static final int IMAGE_PICK_Bubble_shape = 1;
	private static final int IMAGE_GET_Bubble = 2;
	private static final int IMAGE_PICK_Background = 3;
	private static final int IMAGE_PICK_Bubble_free = 4;
	/**
	 * Static path of the last picked image, or of the temp file when the fallback branch was used.
	 */
	public static String path;
	boolean isPresent;
	/**
	 * destination receives saved collages; destination2 is the folder whose files fill the cut-out
	 * strip.
	 */
	File destination;
	File destination2;
	File outputFile;
	Uri muri;

	/**
	 * Regenerated on every getTempFile call, so each pick request gets its own file name.
	 */
	public static String TEMP_PHOTO_FILE;
	/**
	 * Temp file of the latest pick request; the decode fallbacks read this file, so they see the
	 * crop output of the most recent request only.
	 */
	File tempFile = null;
	String save_location;
	/**
	 * A single shared view that is detached and re-attached each time a cut-out is chosen.
	 */
	public static PhotoSortrView photoview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_bubble_collage);

		// One animation instance is reused by every button handler.
		push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);

		LoadAd();
		// Assigned before the folders are set up, so other classes reading collage see this
		// instance from here on.
		collage = this;

		frame = (FrameLayout) findViewById(R.id.framecollage);
		gallerymain = (Gallery) findViewById(R.id.gallerycutimages);
		bg_gallery = (Gallery) findViewById(R.id.galleryback);
		imglayout = (RelativeLayout) findViewById(R.id.bubblebar);
		backlayout = (RelativeLayout) findViewById(R.id.backgroundbar);
		// Index 1 of mBackbig is the starting background; bg_gallery clicks replace it later.
		background = BitmapFactory.decodeResource(this.getResources(),
				CommanUtil.mBackbig[1]);
		frame.setBackground(new BitmapDrawable(background));
		photoview = new PhotoSortrView(this);

		// When external storage is not mounted, both folders fall back to private app directories
		// from getDir.
		isPresent = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (isPresent) {
			destination2 = new File(
					Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
							+ File.separator + getString(R.string.folder_name));
			if (!destination2.exists()) {
				destination2.mkdirs();
			}
			destination = new File(
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
							+ File.separator
							+ getString(R.string.account_name)
							+ File.separator
							+ getString(R.string.folder_name_c));
			if (!destination.exists()) {
				destination.mkdirs();
			}
		} else {
			destination2 = getDir(getString(R.string.folder_name), Context.MODE_PRIVATE);
			destination = getDir(getString(R.string.account_name)
					+ File.separator + getString(R.string.folder_name_c), Context.MODE_PRIVATE);
		}

		// Puts the cut-out bar above the frame so it shows on first display.
		imglayout.bringToFront();
		// Must run after destination2 is set, because init lists that folder.
		init();

	}

	/**
	 * Toggles the background bar and always hides the cut-out bar, so the two bars never show
	 * together; GONE and VISIBLE are View constants reached through v.
	 */
	public void Background_Click(View v) {

		v.startAnimation(push_animation);
		imglayout.setVisibility(v.GONE);
		if (backlayout.getVisibility() == v.VISIBLE)
			backlayout.setVisibility(v.GONE);
		else
			backlayout.setVisibility(v.VISIBLE);
		backlayout.bringToFront();
	}

	/**
	 * Mirror of Background_Click: toggles the cut-out bar and always hides the background bar.
	 */
	public void Bubble_Click(View v) {
		v.startAnimation(push_animation);
		backlayout.setVisibility(v.GONE);
		if (imglayout.getVisibility() == v.VISIBLE)
			imglayout.setVisibility(v.GONE);
		else
			imglayout.setVisibility(v.VISIBLE);
		imglayout.bringToFront();
	}

	/**
	 * Shows a three-button chooser: "free" starts a 4:6 crop pick through open(), "shape" starts a
	 * 1:1 crop through open1(), and cancel just closes the dialog.
	 */
	public void opendialog() {
		try {
			optionDialog = new Dialog(CreateCutPasteCollageActivity.this);
			optionDialog.setContentView(R.layout.activity_dialog);

			optionDialog.setTitle("Choose Option : ");

			final Button btn_free = (Button) optionDialog
					.findViewById(R.id.free);
			btn_free.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.startAnimation(push_animation);
					open();
					// Dismissing after open() is safe because the pick result arrives later in
					// onActivityResult, not through this dialog.
					optionDialog.dismiss();
				}
			});

			final Button btn_shape = (Button) optionDialog
					.findViewById(R.id.shape);
			btn_shape.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.startAnimation(push_animation);
					try {
						open1();
					} catch (Exception e) {
						e.toString();
					}
					optionDialog.dismiss();
				}
			});
			Button btn_cancel = (Button) optionDialog.findViewById(R.id.cancel);
			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					v.startAnimation(push_animation);
					optionDialog.dismiss();
				}
			});

			optionDialog.show();
		} catch (Exception e) {
			e.toString();
		}
	}

	public void init() {
		try {
			// Rescans when destination2 is a directory, or on the first call when no list exists
			// yet; otherwise the arrays from the previous scan stay as they are.
			if (destination2.isDirectory() || listFile == null) {
				listFile = destination2.listFiles();
				// listFiles returns null when the path is not a readable directory, so an empty
				// array keeps getCount at 0 instead of failing. For example, a folder holding
				// three files gives three-element path and name arrays.
				if (listFile == null)
					listFile = new File[0];
				FilePathStrings = new String[listFile.length];
				FileNameStrings = new String[listFile.length];

				for (int i = 0; i < listFile.length; i++) {
					FilePathStrings[i] = listFile[i].getAbsolutePath();
					FileNameStrings[i] = listFile[i].getName();
				}
			}
			adapter = new GalleryAdapter(this, FilePathStrings, FileNameStrings);

			gallerymain.setAdapter(adapter);
			gallerymain
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// A View can have only one parent, so the shared photoview must be
							// removed before it is added again, or addView would throw
							// IllegalStateException.
							frame.removeView(photoview);
							// Decodes the full file on each click; decodeFile returns null when
							// the file is gone or unreadable.
							Bitmap bit = BitmapFactory
									.decodeFile(FilePathStrings[position]);
							photoview.setPinchWidget(bit);
							frame.addView(photoview);
						}
					});

			bg_adapter = new BGAdapter(this, CommanUtil.mBackbig);

			bg_gallery.setAdapter(bg_adapter);
			bg_gallery
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// position indexes the same mBackbig array that BGAdapter displays, so
							// the tapped thumbnail and the applied background match.
							frame.setBackgroundResource(CommanUtil.mBackbig[position]);

						}
					});

		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Adapter over the file path array; getItem and getItemId both return the position, so callers
	 * index FilePathStrings themselves.
	 */
	public class GalleryAdapter extends BaseAdapter {
		private Activity activity;
		private String[] filepath;
		String[] filename;
		LayoutInflater inflater = null;

		public GalleryAdapter(Activity a, String[] fpath, String[] fname) {
			activity = a;
			filepath = fpath;
			filename = fname;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return filepath.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// Fallback inflater from the application context in case the constructor did not
			// obtain one.
			if (inflater == null)
				inflater = (LayoutInflater) getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Reuses a recycled row when the Gallery passes one and inflates custom_layout only
			// when none is given.
			if (convertView == null)
				convertView = inflater.inflate(R.layout.custom_layout, null);
			ImageView img = (ImageView) convertView
					.findViewById(R.id.imageViewcustom);

			img.setPadding(5, 5, 5, 5);

			// Decodes the whole file every time a row is bound; nothing is cached between binds.
			Bitmap bmp = BitmapFactory.decodeFile(filepath[position]);

			img.setImageBitmap(bmp);

			return convertView;
		}
	}

	/**
	 * Same shape as GalleryAdapter, but each item is a drawable resource id, decoded from
	 * resources on every bind.
	 */
	public class BGAdapter extends BaseAdapter {
		private Activity activity;
		private Integer[] imgpath;
		LayoutInflater inflater = null;

		public BGAdapter(Activity a, Integer[] fname1) {
			activity = a;
			imgpath = fname1;
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return imgpath.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (inflater == null)
				inflater = (LayoutInflater) getApplicationContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (convertView == null)
				convertView = inflater.inflate(R.layout.custom_layout, null);

			ImageView img = (ImageView) convertView
					.findViewById(R.id.imageViewcustom);

			img.setPadding(5, 5, 5, 5);
			Bitmap bmp = BitmapFactory.decodeResource(getResources(),
					imgpath[position]);

			img.setImageBitmap(bmp);

			return convertView;
		}
	}

	/**
	 * Starts the new cut-out flow by showing the free/shape chooser; any exception from building
	 * the dialog is swallowed.
	 */
	public void Crate_NewBubble(View v) {
		v.startAnimation(push_animation);

		try {
			opendialog();
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * Free pick: asks for a 4:6 crop scaled to 480x600, written as JPEG to a new temp file; the
	 * result arrives as IMAGE_PICK_Bubble_free.
	 */
	public void open() {
		Intent mintent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		mintent.setType("image/*");
		mintent.putExtra("crop", "true");
		mintent.putExtra("aspectX", 4);
		mintent.putExtra("aspectY", 6);
		mintent.putExtra("outputX", 480);
		mintent.putExtra("outputY", 600);
		mintent.putExtra("scale", scale);
		mintent.putExtra("return-data", return_data);
		// getTempUri creates a new temp file name, replacing tempFile for the fallback paths.
		mintent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		mintent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(Intent.createChooser(mintent,
				"Choose Image"), IMAGE_PICK_Bubble_free);

	}

	@SuppressWarnings("deprecation")
	public void open1() {
		Intent mintent = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		mintent.setType("image/*");
		mintent.putExtra("crop", "true");
		mintent.putExtra("aspectX", 1);
		mintent.putExtra("aspectY", 1);
		mintent.putExtra("outputX", 280);
		mintent.putExtra("outputY", 280);
		mintent.putExtra("scale", scale);
		mintent.putExtra("return-data", return_data);
		mintent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		mintent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(Intent.createChooser(mintent,
				"Choose Image"), IMAGE_PICK_Bubble_shape);

	}

	/**
	 * Background pick: a 4:6 crop at 480x700; imageFromGallery1 applies the result straight to the
	 * frame.
	 */
	public void New_Background(View v) {
		v.startAnimation(push_animation);

		try {
			Intent mintent = new Intent(Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			mintent.setType("image/*");
			mintent.putExtra("crop", "true");
			mintent.putExtra("aspectX", 4);
			mintent.putExtra("aspectY", 6);
			mintent.putExtra("outputX", 480);
			mintent.putExtra("outputY", 700);
			mintent.putExtra("scale", scale);
			mintent.putExtra("return-data", return_data);
			mintent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
			mintent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(Intent.createChooser(mintent,
					"Choose Image"), IMAGE_PICK_Background);
		} catch (Exception e) {
			e.toString();
		}
	}

	private Uri getTempUri() {
		return Uri.fromFile(getTempFile());
	}

	/**
	 * Builds "croppedPhoto" plus the current millisecond time plus ".jpg" inside EditedImage at
	 * the external storage root, creating the folder if needed. Returns null when storage is not
	 * mounted; if building the file throws, tempFile keeps its previous value.
	 */
	private File getTempFile() {
		if (isSDCARDMounted()) {
			try {
				TEMP_PHOTO_FILE = "croppedPhoto"
						+ String.valueOf(System.currentTimeMillis()) + ".jpg";
				save_location = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/EditedImage";
				File dir = new File(save_location);
				if (!dir.exists()) {
					dir.mkdirs();
				}

				tempFile = new File(save_location, TEMP_PHOTO_FILE);
			} catch (Exception e) {
				Toast.makeText(this, "file not found", Toast.LENGTH_LONG)
						.show();
			}
			return tempFile;
		}
		return null;
	}

	private boolean isSDCARDMounted() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED))
			return true;
		return false;
	}

	/**
	 * Results other than RESULT_OK are ignored in every case, so a cancelled pick or edit leaves
	 * the screen unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		case IMAGE_GET_Bubble:
			if (resultCode == RESULT_OK) {
				// The edit activities return after storing their output; rescanning destination2
				// makes the new cut-out appear in the strip.
				init();
			}
			break;
		case IMAGE_PICK_Background:
			if (resultCode == RESULT_OK) {
				imageFromGallery1(resultCode, data);

			}
			break;
		case IMAGE_PICK_Bubble_free:
			if (resultCode == RESULT_OK) {
				imageFromGallery(resultCode, data);
			}
			break;
		case IMAGE_PICK_Bubble_shape:
			if (resultCode == RESULT_OK) {
				imageFromGalleryshape(resultCode, data);

			}
			break;

		}
	}

	public void Save_Collage(View v) {
		v.startAnimation(push_animation);
		try {
			dialog();
		} catch (Exception e) {
			e.toString();
		}
	}

	/**
	 * setCancelable(false) means only OK or Cancel can close the dialog, and both end this screen:
	 * OK after saving, Cancel straight away.
	 */
	public void dialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				CreateCutPasteCollageActivity.this);

		// set title
		alertDialogBuilder.setTitle("Save Image");

		// set dialog message
		alertDialogBuilder
				.setMessage("Do you want Save this Collage?")
				.setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								try {
									// Renders the frame, with its background and the attached
									// photoview, into a cached bitmap that is then written out.
									frame.buildDrawingCache();
									Bitmap bitmap = frame.getDrawingCache();
									// File name is "Picture_" plus the current milliseconds plus
									// ".png", so separate saves do not collide.
									String fileName = "Picture_"
											+ System.currentTimeMillis() + ".png";
									String filePath = destination.getPath()
											+ File.separator + fileName;
									outputFile = new File(filePath);

									try {
										FileOutputStream fos = new FileOutputStream(
												outputFile);
										// PNG is lossless, so Bitmap.compress ignores the quality
										// value of 10 here.
										bitmap.compress(Bitmap.CompressFormat.PNG, 10,
												fos);
										fos.flush();
										fos.close();
										// From KITKAT on, a single file is indexed with
										// ACTION_MEDIA_SCANNER_SCAN_FILE; older versions receive
										// an ACTION_MEDIA_MOUNTED broadcast instead.
										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
											Intent mediaScanIntent = new Intent(
													Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
											Uri contentUri = Uri.fromFile(outputFile);
											mediaScanIntent.setData(contentUri);
											sendBroadcast(mediaScanIntent);
										} else {
											sendBroadcast(new Intent(
													Intent.ACTION_MEDIA_MOUNTED,
													Uri.fromFile(outputFile)));
										}
										Intent i = new Intent(
												getApplicationContext(),
												FolderActivityCollage.class);

										startActivity(i);
										// Finishing keeps this editor off the back stack once the
										// saved collages screen is showing.
										finish();

									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(getApplicationContext(),
												"Image Cann't save.Try Again!!",
												Toast.LENGTH_SHORT).show();
									}

								} catch (Exception e) {
									e.toString();
								}

							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								// Cancel discards the collage by finishing the activity, not only
								// by closing the dialog.
								finish();
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Resolves the picked content Uri to a file path through the DATA column, decodes it and
	 * passes it on for cutting. A null cursor, a missing column or a decode failure each lead to
	 * decoding the crop temp file instead.
	 */
	private void imageFromGallery(int resultCode, Intent data) {

		try {
			// Let's read picked image data - its URI
			Uri pickedImage = data.getData();
			// Let's read picked image path using content resolver
			String[] filePath = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(pickedImage, filePath,
					null, null, null);
			try {
				cursor.moveToFirst();
				path = cursor.getString(cursor.getColumnIndex(filePath[0]));
			} finally {
				cursor.close();
			}

			Bitmap bit = BitmapFactory.decodeFile(path);
			// decodeFile returns null for a null or undecodable path, which sends control to the
			// temp-file branch below.
			if (bit != null) {
				updateImageView(bit);
			} else {
				// Fall back to the cropped temp file
				try {
					try {
						InputStream input = new FileInputStream(tempFile);
						BufferedInputStream buf = new BufferedInputStream(input);
						myBitmap = BitmapFactory.decodeStream(buf);
						buf.close();
						updateImageView(myBitmap);
						// path is set after the edit activity is launched; this is harmless
						// because the launch only returns later, through onActivityResult.
						path = tempFile.getAbsolutePath();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} catch (OutOfMemoryError e) {
					Toast.makeText(this, "Image Cann't load.Try Again!!",
							Toast.LENGTH_SHORT).show();
				}
			}

		} catch (OutOfMemoryError e) {
			Toast.makeText(this, "Image Cann't load.Try Again!!",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			try {
				try {
					InputStream input = new FileInputStream(tempFile);
					BufferedInputStream buf = new BufferedInputStream(input);
					myBitmap = BitmapFactory.decodeStream(buf);
					buf.close();
					path = tempFile.getAbsolutePath();
					updateImageView(myBitmap);
				} catch (IOException e1) {
					Toast.makeText(this, "Image Cann't load.Try Again!!",
							Toast.LENGTH_SHORT).show();
					e1.printStackTrace();
				}
			} catch (OutOfMemoryError ee) {
				Toast.makeText(this, "Image Cann't load.Try Again!!",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Same resolution and fallback steps as imageFromGallery, but the bitmap goes to
	 * updateImageViewshape and CreateBubbleActivity.
	 */
	private void imageFromGalleryshape(int resultCode, Intent data) {

		try {
			// Let's read picked image data - its URI
			Uri pickedImage = data.getData();
			// Let's read picked image path using content resolver
			String[] filePath = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(pickedImage, filePath,
					null, null, null);
			try {
				cursor.moveToFirst();
				path = cursor.getString(cursor.getColumnIndex(filePath[0]));
			} finally {
				cursor.close();
			}

			Bitmap bit = BitmapFactory.decodeFile(path);
			if (bit != null) {
				updateImageViewshape(bit);
			} else {
				// Fall back to the cropped temp file
				try {
					try {
						InputStream input = new FileInputStream(tempFile);
						BufferedInputStream buf = new BufferedInputStream(input);
						myBitmap = BitmapFactory.decodeStream(buf);
						buf.close();
						updateImageViewshape(myBitmap);
						path = tempFile.getAbsolutePath();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				} catch (OutOfMemoryError e) {
					Toast.makeText(this, "Image Cann't load.Try Again!!",
							Toast.LENGTH_SHORT).show();
				}
			}

		} catch (OutOfMemoryError e) {
			Toast.makeText(this, "Image Cann't load.Try Again!!",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			try {
				try {
					InputStream input = new FileInputStream(tempFile);
					BufferedInputStream buf = new BufferedInputStream(input);
					myBitmap = BitmapFactory.decodeStream(buf);
					buf.close();
					path = tempFile.getAbsolutePath();
					updateImageViewshape(myBitmap);
				} catch (IOException e1) {
					Toast.makeText(this, "Image Cann't load.Try Again!!",
							Toast.LENGTH_SHORT).show();
					e1.printStackTrace();
				}
			} catch (OutOfMemoryError ee) {
				Toast.makeText(this, "Image Cann't load.Try Again!!",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Background variant: when decodeFile returns null, the background simply stays unchanged; the
	 * temp file is tried only when the lookup throws.
	 */
	private void imageFromGallery1(int resultCode, Intent data) {

		try {
			// Let's read picked image data - its URI
			Uri pickedImage = data.getData();
			// Let's read picked image path using content resolver
			String[] filePath = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(pickedImage, filePath,
					null, null, null);
			try {
				cursor.moveToFirst();
				path = cursor.getString(cursor.getColumnIndex(filePath[0]));
			} finally {
				cursor.close();
			}

			Bitmap bit = BitmapFactory.decodeFile(path);
			if (bit != null) {
				frame.setBackground(new BitmapDrawable(bit));
			}

		} catch (OutOfMemoryError e) {
			Toast.makeText(this, "Image Cann't load.Try Again!!",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			try {
				try {
					InputStream input = new FileInputStream(tempFile);
					BufferedInputStream buf = new BufferedInputStream(input);
					myBitmap = BitmapFactory.decodeStream(buf);
					buf.close();
					path = tempFile.getAbsolutePath();
					frame.setBackground(new BitmapDrawable(myBitmap));
				} catch (IOException e1) {
					Toast.makeText(this, "Image Cann't load.Try Again!!",
							Toast.LENGTH_SHORT).show();
					e1.printStackTrace();
				}
			} catch (OutOfMemoryError ee) {
				Toast.makeText(this, "Image Cann't load.Try Again!!",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Hands the bitmap over through the static CommanUtil.img_cut rather than the Intent, so no
	 * bitmap data travels in the extras; the FromCollage flag is set for the target to read.
	 */
	private void updateImageView(Bitmap b) {
		CommanUtil.img_cut = b;
		Intent i = new Intent(getApplicationContext(), CutActivity.class);
		i.putExtra("FromCollage", true);
		startActivityForResult(i, IMAGE_GET_Bubble);

	}

	/**
	 * Shape path: stores the bitmap in CommanUtil.bitfinal for CreateBubbleActivity and uses the
	 * shared IMAGE_GET_Bubble code, so its return also triggers init.
	 */
	private void updateImageViewshape(Bitmap b) {
		CommanUtil.bitfinal = b;
		Intent i = new Intent(getApplicationContext(),
				CreateBubbleActivity.class);
		i.putExtra("FromCollage", true);
		startActivityForResult(i, IMAGE_GET_Bubble);
	}

	/**
	 * Loads the banner and one interstitial once, during onCreate; the interstitial is not
	 * reloaded after it is shown.
	 */
	private void LoadAd() {
		try {

			admob_banner_view = (AdView) findViewById(R.id.banner_ad);
			banner_adRequest = new AdRequest.Builder().build();
			admob_banner_view.loadAd(banner_adRequest);

			admob_interstitial = new InterstitialAd(this);
			admob_interstitial
					.setAdUnitId(BhavikHelper.admob_interstial_ad_unit);
			interstial_adRequest = new AdRequest.Builder().build();
			admob_interstitial.loadAd(interstial_adRequest);

			// Load failure is left unhandled, so isLoaded stays false and BackPressedAd just
			// finishes; closing a shown ad finishes through BackScreen.
			admob_interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
				}

				@Override
				public void onAdFailedToLoad(int error) {
				}

				@Override
				public void onAdClosed() {
					super.onAdClosed();
					BackScreen();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		BackPressedAd();
	}

	/**
	 * Shows the interstitial only when it exists and has loaded; in either other case it finishes
	 * right away.
	 */
	private void BackPressedAd() {
		if (admob_interstitial != null) {
			if (admob_interstitial.isLoaded()) {
				admob_interstitial.show();
			} else {
				BackScreen();
			}
		} else {
			BackScreen();
		}
	}

	private void BackScreen() {
		finish();
	}
}
